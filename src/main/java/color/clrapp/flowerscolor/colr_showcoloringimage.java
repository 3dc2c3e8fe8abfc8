/*
 * Replays a recorded coloring on a copy of the editor's preview image. onCreate copies
 * colr_editor.previewBitmap into a mutable bitmap and colr_editor.pixelBuffer into pixelColors,
 * then starts a FloodFillTask. Each task waits 300 ms and fills one stroke into pixelColors off
 * the UI thread. On the UI thread it then pushes the whole array into the bitmap and starts the
 * next task, so fills never overlap. floodFill reads colr_editor.pixelBuffer as a fixed mask and
 * colr_editor.pixelsSnapshot for shading, and writes only to pixelColors.
 */
package color.clrapp.flowerscolor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Replays the strokes recorded in StrokeState.allStrokes onto the image, one flood fill at a time, so the
 * coloring appears step by step.
 */
public class colr_showcoloringimage extends Activity {
    ImageView imageView;
    Bitmap bitmap;
    /**
     * Row-major, width*height ARGB values. The array starts as a copy of colr_editor.pixelBuffer
     * and collects every fill so far, so each bitmap update shows all strokes up to currentIndex.
     */
    int[] pixelColors;

    /**
     * Index in StrokeState.allStrokes of the stroke the next task fills; only onPostExecute
     * advances it.
     */
    int currentIndex = 0;

    ImageView backButton;
    private AdView adView;

    // Scanline fill over the outline mask; each reached pixel gets newColor shaded by the original pixel
    void floodFill(Point pt, int newColor) {
       // Any exception in the fill is caught and logged with its message. That ends the current
       // fill, but onPostExecute still runs and the replay goes on.
       try{
        // queuedPixels marks pixels already queued as seeds. Each pixel enters the queue at most once,
        // so the fill always ends.
        boolean[] queuedPixels = new boolean[bitmap.getWidth() * bitmap.getHeight()];

        for (int i = 0; i < queuedPixels.length; i++) {
            queuedPixels[i] = false;
        }
        Queue<Point> nodes = new LinkedList<>();
        do {
            // For each seed, x first walks left while the left neighbour is WHITE in the mask, so
            // the scan starts at the left end of the seed's run.
            int x = pt.x, y = pt.y;
            while (x > 0 && (colr_editor.pixelBuffer[y*bitmap.getWidth()+(x-1)]) == Color.WHITE)   x--;
            boolean spanUp = false;
            boolean spanDown = false;
            // Walks right across the run. Every WHITE mask pixel is recolored in pixelColors, and
            // the rows above and below are checked at the same x.
            while (x < bitmap.getWidth() &&(colr_editor.pixelBuffer[y*bitmap.getWidth()+x]) == Color.WHITE)
            {
                int startcolor = colr_editor.pixelsSnapshot[y*bitmap.getWidth()+x];

                // Each channel is the new channel scaled by the original channel over 255, since
                // 0.0039215 is about 1/255, so the line art keeps its shading. For a new red of
                // 200, an original red of 128 gives about 100.4, truncated to 100. An original of
                // 255 gives 199 after truncation, and an original of 0 gives 0.
                int r = (int) (((newColor >>> 16) & 0xFF) * (((startcolor >>> 16) & 0xFF) * 0.0039215F));
                int g = (int) (((newColor >>> 8) & 0xFF) * (((startcolor >>> 8) & 0xFF) * 0.0039215F));
                int b = (int) ((newColor & 0xFF) * ((startcolor & 0xFF) * 0.0039215F));
// set new RGB
                int pixelColor = Color.rgb(r, g, b);
                pixelColors[y*bitmap.getWidth()+x] = pixelColor;

                // Only the first WHITE pixel of each run in the row above queues a seed. spanUp
                // then stays set and is cleared only when a BLACK mask pixel is met above, so one
                // seed covers that whole run.
                if (!spanUp && y > 0 && (colr_editor.pixelBuffer[(y - 1) *bitmap.getWidth()+x]) == Color.WHITE)
                {
                    if(!queuedPixels[(y - 1) *bitmap.getWidth()+x]) {
                        queuedPixels[(y - 1) *bitmap.getWidth()+x] = true;
                        Point point = new Point();
                        point.x = x;
                        point.y = y - 1;
                        nodes.add(point);
                    }
                    spanUp = true;
                }
                else if (spanUp && y > 0 &&
                        (colr_editor.pixelBuffer[(y - 1) *bitmap.getWidth()+x]) == Color.BLACK)
                {
                    spanUp = false;
                }
                // The same rule applies to the row below, bounded by the last row.
                if (!spanDown && y < bitmap.getHeight() - 1
                        && (colr_editor.pixelBuffer[(y + 1) *bitmap.getWidth()+x]) == Color.WHITE)
                {
                    if(!queuedPixels[(y + 1) *bitmap.getWidth()+x]) {
                        queuedPixels[(y + 1) *bitmap.getWidth()+x] = true;
                        Point point = new Point();
                        point.x = x;
                        point.y = y + 1;
                        nodes.add(point);
                    }
                    spanDown = true;
                }
                else if (spanDown && y < bitmap.getHeight() - 1
                        && (colr_editor.pixelBuffer[(y + 1) *bitmap.getWidth()+x]) == Color.BLACK)
                {
                    spanDown = false;
                }
                x++;
            }

        } while ((pt = nodes.poll()) != null);
    }catch (Exception e){
           Log.e("err",e.getMessage()+"-");
       }
    }

    private InterstitialAd interstitialAd;
    void loadInterstitialAd() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

// Load an ad.
        InterstitialAd.load(this, getString(R.string.ad_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }
    void showInterstitialAd()
    {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                }
            });
        }
    }
    /**
     * Dismisses the dialog before finishing; the interstitial, if loaded, is shown as the activity
     * closes.
     */
    private void dismissAndFinish(Dialog dialog) {
        dialog.dismiss();
        showInterstitialAd();
        finish();
    }
    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        // Back never finishes at once here. The non-cancelable loading dialog stays for 1000 ms,
        // then dismissAndFinish runs on the main thread.
        new Handler().postDelayed(() -> dismissAndFinish(dialog), 1000L);
    }
    /**
     * Matches View.OnClickListener's signature so the back button can use it as a method
     * reference.
     */
    private void handleBackClick(View view) {
        onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colr_showcoloringimage);

        loadInterstitialAd();
        adView=findViewById(R.id.adView);


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        imageView = findViewById(R.id.colradptrimg);

        backButton = findViewById(R.id.colrscrnback);

        backButton.setOnClickListener(this::handleBackClick);

        // A mutable copy is needed because setPixels is called on it. colr_editor.previewBitmap
        // itself is left untouched.
        bitmap = colr_editor.previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // pixelColors must hold width*height entries for the setPixels call in onPostExecute. It
        // is a copy, so the fills leave colr_editor.pixelBuffer, which floodFill reads as its
        // mask, unchanged.
        pixelColors = Arrays.copyOf( colr_editor.pixelBuffer, colr_editor.pixelBuffer.length);
        imageView.setImageBitmap(bitmap);
        // Starts the chain; each finished task starts the next one.
        new FloodFillTask().execute();

    }


    /**
     * Each instance fills one stroke. An AsyncTask instance can execute only once, so the chain
     * creates a new one per stroke.
     */
    class FloodFillTask extends AsyncTask<Void, Void, Void>
    {


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The 300 ms pause between strokes makes the coloring appear gradually; an
                // interrupt only skips the wait.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // StrokeState.allStrokes must hold an entry at currentIndex. The index advances only after the
            // previous fill has finished.
            StrokeState stroke = StrokeState.allStrokes.get(currentIndex);

            Point point = new Point();
            // The stroke's left and top form the seed point, and its bottom is used as the fill
            // color.
            point.x = stroke.left;
            point.y = stroke.top;
            floodFill(point, stroke.bottom);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            currentIndex++;

            // Runs on the UI thread after the fill. It copies the full array into the bitmap, with
            // a stride equal to the width, and invalidate then redraws the view.
            bitmap.setPixels(pixelColors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                    bitmap.getHeight());

            imageView.invalidate();
            // Stops after the last stroke or once the activity is destroyed, so no new task starts
            // for a closed screen.
            if(currentIndex< StrokeState.allStrokes.size() && !isDestroyed())
            {
                new FloodFillTask().execute();
            }

        }
    }
}
