/*
 * Shows colr_editor.drawBitmap with pinch zoom and panning, and turns a short tap into a region
 * fill. onTouchEvent maps screen coordinates back to bitmap pixels, and a tap then reaches
 * onClick, which checks the touched pixel in colr_editor.pixelBuffer and starts a FloodFillTask.
 * The task runs the scanline fill on a background thread, writing shaded colors into
 * colr_editor.pixelsBackup. Back on the UI thread, it copies that array into drawBitmap and
 * redraws. The pixel arrays and the bitmap are static state of colr_editor, shared with this view
 * and indexed as y * width + x.
 */
package color.clrapp.flowerscolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Zoomable, pannable view of colr_editor.drawBitmap that flood-fills the tapped region. init must
 * be called before any touch or draw, since it creates scaleDetector and paint.
 */
public class colr_customview extends AppCompatImageView implements View.OnClickListener {
    public Paint paint;
    /**
     * Default fill color; onClick takes the fill color from paint instead.
     */
    public int paintColor = Color.parseColor("#b71c1c");
    /**
     * pivotX and pivotY are the focus of the last pinch, and translateX and translateY the
     * accumulated pan in unscaled units. onDraw applies them and onTouchEvent undoes them, so both
     * have to use the same order.
     */
    public float pivotX, pivotY, translateX, translateY;
    /**
     * Taps and panning need drawEnabled true and scaling false; otherwise lifting a finger calls
     * resetZoom.
     */
    public boolean drawEnabled = false;
    public boolean scaling = false;
    public ScaleGestureDetector scaleDetector;
    public float scale = 1.0f;
    public Paint bitmapPaint;
    /**
     * lastTouch is the previous pointer in pivot-relative scaled units, used for pan deltas.
     * imageTouch is the same pointer in bitmap pixels, read by onClick.
     */
    private float lastTouchX, lastTouchY, imageTouchX, imageTouchY;
    private long touchDownTime;
    /**
     * A press shorter than this many milliseconds counts as a tap.
     */
    private static int clickTimeout = 200;
    Canvas bitmapCanvas;
    final Point touchPoint = new Point();

    public colr_customview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            pivotX = detector.getFocusX();
            pivotY = detector.getFocusY();
            // Scale is multiplied by each gesture step and then clamped to the range 1 to 5. For
            // example, 4 times a factor of 1.5 gives 6, which is stored as 5.
            scale = Math.max(1.0f, Math.min(scale, 5.0f));
            invalidate();
            return true;
        }
    }

    public void redraw() {
        invalidate();
    }

    // Scanline flood fill over the white area of the outline buffer
    void floodFill( Point seed,  int targetColor,  int replacementColor) {
        try {
            int width = colr_editor.drawBitmap.getWidth();
            int height = colr_editor.drawBitmap.getHeight();

            int totalPixels = width * height;
            //the point we're about to fill a pixel for
             Point floodFillPixel;
            //the pixel of the original image at the same position
             int ambientColor;


            //queue containing all the pixels around the point
             Queue<Point> pixelsToFill = new LinkedList<>();
            // Region membership is read from pixelBuffer, which the fill never changes, while
            // results go to pixelsBackup. queuedPixels marks each pixel once it has been queued,
            // so no pixel is seeded twice.
            boolean[] queuedPixels = new boolean[totalPixels];


            for (int i = 0; i < totalPixels; ++i) {
                queuedPixels[i] = false;
            }


            // targetColor is the clicked pixel and replacementColor the new color. If they match,
            // nothing changes.
            if (targetColor == replacementColor) {
                //nothing to do here
                return;
            }

            // targetColor serves only that equality check; the filled area is always the white run
            // connected to the seed.
            pixelsToFill.add(seed);

            while ((floodFillPixel = pixelsToFill.poll()) != null) {
                int x = floodFillPixel.x;
                int y = floodFillPixel.y;

                // Walks left while the pixel to the left is white, so x stops at the first pixel
                // of the white run or at column 0.
                while (x > 0) {
                    int pixelPosition = (y * width) + x;

                    if (colr_editor.pixelBuffer[(pixelPosition - 1)] == Color.WHITE) {
                        --x;
                    } else {
                        break;
                    }
                }

                boolean spanUp = false;
                boolean spanDown = false;


                // Then walks right across the run, painting each pixel until it meets a non-white
                // pixel or the right edge.
                while (x < width) {
                    int pixelPosition = (y * width) + x;

                    if (colr_editor.pixelBuffer[pixelPosition] != Color.WHITE) {
                        break;
                    } else {
                        ambientColor = colr_editor.pixelsSnapshot[pixelPosition];
                        //tint the fill color with the shading of the original image
                        int finalColor = Color.rgb(
                                (int) ((replacementColor >>> 16 & 0xFF) * ((ambientColor >>> 16 & 0xFF) * 0.0039215f)),
                                (int) ((replacementColor >>> 8 & 0xFF) * ((ambientColor >>> 8 & 0xFF) * 0.0039215f)),
                                (int) ((replacementColor & 0xFF) * ((ambientColor & 0xFF) * 0.0039215f)));


                        // 0.0039215 is about 1/255, so each channel is scaled by the snapshot's
                        // channel. A red of 200 over a snapshot red of 128 gives 200 * 0.50195 =
                        // 100.39, stored as 100.
                        colr_editor.pixelsBackup[pixelPosition] =
                                finalColor
                        ;

                        // spanUp lets only the first white pixel of each run above be queued, and
                        // it re-arms only where the pixel above is exactly Color.BLACK. The check
                        // y > 0 keeps the index inside the array.
                        if (!spanUp && y > 0 && (colr_editor.pixelBuffer[pixelPosition - width] == Color.WHITE)) {
                            if (queuedPixels[pixelPosition - width] == false) {
                                queuedPixels[pixelPosition - width] = true;
                                pixelsToFill.add(new Point(x, y - 1));
                            }
                            spanUp = true;
                        } else if (spanUp && y > 0 && (colr_editor.pixelBuffer[pixelPosition - width] == Color.BLACK)) {
                            spanUp = false;
                        }

                        // The same rule applies to the row below, and y < height - 1 keeps
                        // pixelPosition + width in range.
                        if (!spanDown && y < height - 1 && (colr_editor.pixelBuffer[pixelPosition + width] == Color.WHITE)) {
                            if (queuedPixels[pixelPosition + width] == false) {
                                queuedPixels[pixelPosition + width] = true;
                                pixelsToFill.add(new Point(x, y + 1));
                            }
                            spanDown = true;
                        } else if (spanDown && y < height - 1 && (colr_editor.pixelBuffer[pixelPosition + width] == Color.BLACK)) {
                            spanDown = false;
                        }
                        ++x;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an index outside the arrays, is only logged, and pixelsBackup
            // keeps whatever was written before it.
            Log.e("err", e.getMessage() + "-");
        }
    }

   /**
    * Has to run before any touch or draw, because onTouchEvent and onDraw use scaleDetector and
    * paint. bitmapCanvas draws straight into the shared drawBitmap. An exception there, for
    * example a null or immutable bitmap, is only printed, and the paints are still created.
    */
   public void init(final Context context, final int imageId) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);
        try {
            bitmapCanvas = new Canvas(colr_editor.drawBitmap);
            fitBitmap(colr_editor.drawBitmap, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

    }

    // Lets go of what init set up, once the view has left the screen
    public void release() {
        scaleDetector = null;
        bitmapCanvas = null;
    }

    // Fills the white area at the given point with the given color
    public void applyFill( final int x,  final int y,  int color) {
        final Point point = new Point();
        point.x = x;
        point.y = y;
        // Filling with pure white would hit the equal-color early return in floodFill, so
        // near-white is used instead.
        if (color == Color.WHITE) {

            color = Color.rgb(255, 255, 254);
        }
        // Unlike onClick, this records no stroke and leaves the view enabled while the fill runs.
        new FloodFillTask(point, Color.WHITE, color).execute();

    }

    @Override
    public void onClick(final View v) {


        // imageTouchX and imageTouchY were set in bitmap pixels by the last ACTION_DOWN or
        // ACTION_MOVE; casting drops the fraction.
        touchPoint.x = (int) imageTouchX;
        touchPoint.y = (int) imageTouchY;
        // A tap beside the image has no pixel; its index would wrap into the next or previous row.
        if (touchPoint.x < 0 || touchPoint.x >= colr_editor.scaledWidth) {
            return;
        }
        try {
            int clickedPixel = colr_editor.pixelBuffer[(touchPoint.y * colr_editor.scaledWidth)
                    + touchPoint.x];
            int color = paint.getColor();
            // A fill starts only if the touched pixel is white or its lowercase #rrggbb text
            // contains one of savedColors. The loop stops at the first match, so a tap starts at
            // most one fill, and an empty savedColors list starts none.
            for (int i = 0; i < colr_editor.savedColors.size(); i++) {

                int red = Color.red(clickedPixel);
                int blue = Color.blue(clickedPixel);
                int green = Color.green(clickedPixel);
                String hex = String.format("#%02x%02x%02x", red, green, blue);
                Log.e("hex", hex + "-");
                Log.e("sourceColor", clickedPixel + "-");
                if (hex.contains(colr_editor.savedColors.get(i)) || clickedPixel == Color.WHITE
                ) {
                    // Before the fill, the point, the color at that point in pixelsBackup and the
                    // new color are passed to StrokeState.addStroke.
                    StrokeState.addStroke(touchPoint.x, touchPoint.y, colr_editor.pixelsBackup[touchPoint.y * colr_editor.scaledWidth + touchPoint.x], color);

                    // The view stays disabled until the task's onPostExecute enables it again.
                    setEnabled(false);
                    new FloodFillTask(touchPoint, clickedPixel, color).execute();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("err1", e.getMessage() + "-");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setXfermode(null);
        // Scales about the pinch focus and then pans; onTouchEvent inverts exactly this pair of
        // steps.
        canvas.scale(scale, scale, pivotX, pivotY);
        canvas.translate(translateX, translateY);
        if (colr_editor.drawBitmap != null) {
            canvas.save();
            canvas.drawBitmap(colr_editor.drawBitmap, 0, 0, bitmapPaint);
            canvas.restore();
        }

    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldw, final int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(ev);

        final float x, y;

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // This is the inverse of onDraw: bitmap = (screen - pivot) / scale + pivot -
                // translate. With scale 2, pivot 100 and translate 10, a touch at 300 gives 100
                // and then 190. Going forward, 190 + 10 = 200 maps to 100 + 2 * 100 = 300.
                x = (ev.getX() - pivotX) / scale;
                y = (ev.getY() - pivotY) / scale;
                imageTouchX = x - translateX + pivotX;
                imageTouchY = y - translateY + pivotY;
                if (drawEnabled && !scaling) {
                    lastTouchX = x;
                    lastTouchY = y;
                    touchDownTime = System.currentTimeMillis();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (drawEnabled && !scaling) {
                    final long touchUpTime = System.currentTimeMillis();
                    // Only a press shorter than clickTimeout counts as a tap; longer presses end
                    // without a fill.
                    if ((touchUpTime - touchDownTime) < clickTimeout) {
                        performClick();
                    }
                } else {
                    resetZoom();
                    invalidate();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                x = (ev.getX() - pivotX) / scale;
                y = (ev.getY() - pivotY) / scale;
                imageTouchX = x - translateX + pivotX;
                imageTouchY = y - translateY + pivotY;
                // The pan step is in unscaled units, because x and y were divided by scale, so the
                // image follows the finger at any zoom. No pan happens while a pinch is in
                // progress.
                if (drawEnabled && !scaling && !scaleDetector.isInProgress()) {
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    translateX += dx;
                    translateY += dy;
                    invalidate();
                }
                // lastTouch is updated even when panning is off, so the next step starts from the
                // current pointer instead of jumping.
                lastTouchX = x;
                lastTouchY = y;
                invalidate();
                break;
        }

        return true;
    }

    class FloodFillTask extends AsyncTask<Void, Integer, Void> {
        Point seed;
        int fillColor, targetColor;

        public FloodFillTask(Point seed, int sourceColor, int newColor) {
            this.seed = seed;
            fillColor = newColor;
            targetColor = sourceColor;
        }

        /**
         * Runs on a background thread and writes only to pixelsBackup; drawBitmap stays untouched
         * until onPostExecute.
         */
        protected Void doInBackground(Void... param) {
            floodFill(seed, targetColor, fillColor);

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(Void param) {
            // On the UI thread, the whole pixelsBackup array, with one row per bitmap width, is
            // copied into drawBitmap. The view then redraws and accepts taps again.
            colr_editor.drawBitmap.setPixels(colr_editor.pixelsBackup, 0, colr_editor.drawBitmap.getWidth(), 0, 0, colr_editor.drawBitmap.getWidth(), colr_editor.drawBitmap.getHeight());
            resetZoom();
            invalidate();
            setEnabled(true);
        }
    }

    /**
     * Returns a new bitmap that fits the source inside dstWidth by dstHeight while keeping its
     * aspect ratio. A 1000x500 source into 800x800 compares 1.25 with 0.625, takes the else branch
     * and gives 800x400. Both ratios are then 0.8, and the source, centered at (400, 200), is
     * scaled about that point.
     */
    private Bitmap fitBitmap( Bitmap unscaledBitmap, final int dstWidth, final int dstHeight) {
        int deviceWidth = dstWidth;
        int deviceHeight = dstHeight;
        if ((float) unscaledBitmap.getWidth() / dstWidth < (float) unscaledBitmap.getHeight() / dstHeight) {
            deviceWidth = (int) (deviceHeight / (float) unscaledBitmap.getHeight() * unscaledBitmap.getWidth());
        } else {
            deviceHeight = (int) (deviceWidth / (float) unscaledBitmap.getWidth() * unscaledBitmap.getHeight());
        }
        Bitmap scaledBitmap = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888);


        float ratioX = deviceWidth / (float) unscaledBitmap.getWidth();
        float ratioY = deviceHeight / (float) unscaledBitmap.getHeight();
        float middleX = deviceWidth / 2.0f;
        float middleY = deviceHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(unscaledBitmap, middleX - unscaledBitmap.getWidth() / 2, middleY - unscaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    private void resetZoom() {
        try {
            float oldScale = scale;
            scale = 1.0f;
            scale = oldScale;
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("err", e.getMessage() + "-");
        }
    }
}
