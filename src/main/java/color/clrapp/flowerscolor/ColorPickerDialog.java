/*
 * Shows a modal HSV color picker with an optional alpha strip, holding the current pick in the hsv
 * array plus the alpha int. Touches on the vertical hue strip, the saturation/value square and the
 * alpha strip are clamped to the touched view's measured size and turned into one color component.
 * Each touch then moves the matching cursor image through RelativeLayout margins and repaints the
 * new-color swatch. A one-shot global layout listener places every cursor once the views have real
 * sizes. OK passes getArgbColor() to the listener, while Cancel and dismissing the dialog both
 * call onCancelled.
 */
package color.clrapp.flowerscolor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ColorPickerDialog {
    /**
     * Hue is in [0,360), saturation and value in [0,1]. The touch handlers, the cursor updates and
     * getArgbColor all read and write this one array.
     */
    final float[] hsv = new float[3];
    final View oldColorView;
    final View newColorView;
    final ColorPickerListener listener;
    final View hueView;
    final colr_pickerutils saturationView;
    final ImageView cursorView;
    final ImageView targetView;
    final ImageView alphaView;
    final ViewGroup container;
    final View overlayView;
    final ImageView alphaCursorView;
    final AlertDialog dialog;
    /**
     * Kept in 0..255 and joined with the hsv color only in getArgbColor, because colorToHSV drops
     * alpha.
     */
    int alpha;
    private final boolean alphaEnabled;

    public ColorPickerDialog(Context context, int color, ColorPickerListener colorPickerListener) {
        this(context, color, false, colorPickerListener);
    }

    public ColorPickerDialog(Context context, int color, boolean withAlpha, ColorPickerListener colorPickerListener) {
        this.alphaEnabled = withAlpha;
        this.listener = colorPickerListener;
        // Without alpha the incoming color is forced opaque, so 0x00FF0000 becomes 0xFFFF0000,
        // alpha starts at 255 and the OK result stays opaque.
        if (!withAlpha) {
            color = color | 0xff000000;
        }
        Color.colorToHSV(color, this.hsv);
        this.alpha = Color.alpha(color);
        View layout = LayoutInflater.from(context).inflate(R.layout.colr_colordialog, null);
        this.hueView = layout.findViewById(R.id.colrhueimgvw);
        this.saturationView = layout.findViewById(R.id.colrsaturationutils);
        this.cursorView = layout.findViewById(R.id.colrcursorimageview);
        this.oldColorView = layout.findViewById(R.id.colroldcolor);
        this.newColorView = layout.findViewById(R.id.colrnewcolor);
        this.targetView = layout.findViewById(R.id.colrtargetimageview);
        this.container = layout.findViewById(R.id.colrdtcntr);
        this.overlayView = layout.findViewById(R.id.colroverlayviw);
        this.alphaCursorView = layout.findViewById(R.id.colralphaCursorimageview);
        this.alphaView = layout.findViewById(R.id.colralphaimagevw);
        // GONE rather than INVISIBLE, so the hidden alpha widgets take no room in the layout.
        this.overlayView.setVisibility(withAlpha ? View.VISIBLE : View.GONE);
        this.alphaCursorView.setVisibility(withAlpha ? View.VISIBLE : View.GONE);
        this.alphaView.setVisibility(withAlpha ? View.VISIBLE : View.GONE);
        this.saturationView.setHue(getHue());
        // The old swatch keeps the starting color for comparison; only the new swatch changes on
        // each touch.
        this.oldColorView.setBackgroundColor(color);
        this.newColorView.setBackgroundColor(color);
        this.hueView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                float y;
                // Other actions, such as cancel, return false so the event is not consumed.
                if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                y = event.getY();
                if (y < 0.0f) {
                    y = 0.0f;
                }
                // Clamping just below the height keeps the hue from reaching exactly 0 at the
                // bottom edge.
                if (y > ((float) ColorPickerDialog.this.hueView.getMeasuredHeight())) {
                    y = ((float) ColorPickerDialog.this.hueView.getMeasuredHeight()) - 0.001f;
                }
                // The top maps to 360 and the bottom to near 0. With a 360 px strip, a touch at
                // y=90 gives 360 - 1*90 = 270.
                float hue = 360.0f - (360.0f / ((float) ColorPickerDialog.this.hueView.getMeasuredHeight()) * y);
                // 360 and 0 are the same hue, so the top edge is stored as 0 to keep hsv[0] inside
                // [0,360).
                if (hue == 360.0f) {
                    hue = 0.0f;
                }
                ColorPickerDialog.this.setHue(hue);
                // The saturation view is given the new hue so that it draws the matching square.
                ColorPickerDialog.this.saturationView.setHue(ColorPickerDialog.this.getHue());
                ColorPickerDialog.this.updateHueCursor();
                ColorPickerDialog.this.newColorView.setBackgroundColor(ColorPickerDialog.this.getArgbColor());
                // The alpha overlay's gradient follows the new hue, so it must be rebuilt after
                // each hue change.
                ColorPickerDialog.this.updateGradient();
                return true;
            }
        });
        if (withAlpha) {
            this.alphaView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    float y;
                    if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    y = event.getY();
                    if (y < 0.0f) {
                        y = 0.0f;
                    }
                    if (y > ((float) ColorPickerDialog.this.alphaView.getMeasuredHeight())) {
                        y = ((float) ColorPickerDialog.this.alphaView.getMeasuredHeight()) - 0.001f;
                    }
                    // The top gives 255 and the bottom near 0. For a 255 px strip, y=55 gives
                    // round(255-55) = 200.
                    int newAlpha = Math.round(255.0f - (255.0f / ((float) ColorPickerDialog.this.alphaView.getMeasuredHeight()) * y));
                    ColorPickerDialog.this.setAlpha(newAlpha);
                    ColorPickerDialog.this.updateAlphaCursor();
                    // The new alpha goes in the top byte, and the mask 16777215 (0xFFFFFF) keeps
                    // only the RGB bits of the current color.
                    ColorPickerDialog.this.newColorView.setBackgroundColor((newAlpha << 24) | (ColorPickerDialog.this.getArgbColor() & 16777215));
                    return true;
                }
            });
        }
        this.saturationView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                if (x < 0.0f) {
                    x = 0.0f;
                }
                // Unlike the hue strip, x is clamped to the full width, so saturation can reach
                // exactly 1 and value exactly 0.
                if (x > ((float) ColorPickerDialog.this.saturationView.getMeasuredWidth())) {
                    x = (float) ColorPickerDialog.this.saturationView.getMeasuredWidth();
                }
                if (y < 0.0f) {
                    y = 0.0f;
                }
                if (y > ((float) ColorPickerDialog.this.saturationView.getMeasuredHeight())) {
                    y = (float) ColorPickerDialog.this.saturationView.getMeasuredHeight();
                }
                // Saturation is x/width, from 0 at the left to 1 at the right, and value runs from
                // 1 at the top to 0 at the bottom. On a 200x200 square, a touch at (50,150) gives
                // s=0.25 and v=0.25.
                ColorPickerDialog.this.setSaturation(1.0f / ((float) ColorPickerDialog.this.saturationView.getMeasuredWidth()) * x);
                ColorPickerDialog.this.setValue(1.0f - (1.0f / ((float) ColorPickerDialog.this.saturationView.getMeasuredHeight()) * y));
                ColorPickerDialog.this.updateSaturationCursor();
                ColorPickerDialog.this.newColorView.setBackgroundColor(ColorPickerDialog.this.getArgbColor());
                return true;
            }
        });
        this.dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (ColorPickerDialog.this.listener != null) {
                    ColorPickerDialog.this.listener.onColorSelected(ColorPickerDialog.this, ColorPickerDialog.this.getArgbColor());
                }
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (ColorPickerDialog.this.listener != null) {
                    ColorPickerDialog.this.listener.onCancelled(ColorPickerDialog.this);
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // This runs on back press or a touch outside the dialog, not on the Cancel button.
            // Both paths report onCancelled, so the listener sees one kind of cancellation.
            public void onCancel(DialogInterface dialogInterface) {
                if (ColorPickerDialog.this.listener != null) {
                    ColorPickerDialog.this.listener.onCancelled(ColorPickerDialog.this);
                }
            }
        }).create();
        this.dialog.setView(layout, 0, 0, 0, 0);
        // Measured sizes and positions are zero before the first layout pass, so the cursors can
        // only be placed here. The listener removes itself at the end; otherwise each cursor
        // margin change would cause another layout and run it again.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ColorPickerDialog.this.updateHueCursor();
                if (ColorPickerDialog.this.alphaEnabled) {
                    ColorPickerDialog.this.updateAlphaCursor();
                }
                ColorPickerDialog.this.updateSaturationCursor();
                if (ColorPickerDialog.this.alphaEnabled) {
                    ColorPickerDialog.this.updateGradient();
                }
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Alpha fills the top byte and the RGB of the hsv color fills the low 24 bits. For example,
     * alpha 128 with pure red gives 0x80FF0000.
     */
    private int getArgbColor() {
        return (this.alpha << 24) | (Color.HSVToColor(this.hsv) & 0xffffff);
    }

    private float getAlphaValue() {
        return (float) this.alpha;
    }

    private void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    private float getSaturation() {
        return this.hsv[1];
    }

    private void setSaturation(float value) {
        this.hsv[1] = value;
    }

    private float getValue() {
        return this.hsv[2];
    }

    private void setValue(float value) {
        this.hsv[2] = value;
    }

    private float getHue() {
        return this.hsv[0];
    }

    private void setHue(float value) {
        this.hsv[0] = value;
    }

    /**
     * Draws from the opaque current color at the top to fully transparent at the bottom, which
     * matches the alpha strip's mapping of 255 at the top.
     */
    private void updateGradient() {
        this.overlayView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor(this.hsv), 0}));
    }

    protected void updateAlphaCursor() {
        float measuredHeight = (float) this.alphaView.getMeasuredHeight();
        // The inverse of the alpha touch mapping. Alpha 255 gives an offset of 0 (the top) and
        // alpha 0 gives the full height.
        float offset = measuredHeight - ((getAlphaValue() * measuredHeight) / 255.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.alphaCursorView.getLayoutParams();
        // Margins count from the container's padded area, so the padding is taken off. The cursor
        // is centred on the strip's left edge by removing half its width, and that integer
        // division truncates before floor is applied.
        layoutParams.leftMargin = (int) ((((double) this.alphaView.getLeft()) - Math.floor((double) (this.alphaCursorView.getMeasuredWidth() / 2))) - ((double) this.container.getPaddingLeft()));
        layoutParams.topMargin = (int) ((((double) (((float) this.alphaView.getTop()) + offset)) - Math.floor((double) (this.alphaCursorView.getMeasuredHeight() / 2))) - ((double) this.container.getPaddingTop()));
        this.alphaCursorView.setLayoutParams(layoutParams);
    }

    protected void updateHueCursor() {
        // The inverse of the hue touch mapping: hue 270 on a 360 px strip gives 360-270 = 90. Hue
        // 0 would give the full height, so it is moved to 0, where a touch also produces hue 0.
        float offset = ((float) this.hueView.getMeasuredHeight()) - ((getHue() * ((float) this.hueView.getMeasuredHeight())) / 360.0f);
        if (offset == ((float) this.hueView.getMeasuredHeight())) {
            offset = 0.0f;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.cursorView.getLayoutParams();
        layoutParams.leftMargin = (int) ((((double) this.hueView.getLeft()) - Math.floor((double) (this.cursorView.getMeasuredWidth() / 2))) - ((double) this.container.getPaddingLeft()));
        layoutParams.topMargin = (int) ((((double) (((float) this.hueView.getTop()) + offset)) - Math.floor((double) (this.cursorView.getMeasuredHeight() / 2))) - ((double) this.container.getPaddingTop()));
        this.cursorView.setLayoutParams(layoutParams);
    }

    protected void updateSaturationCursor() {
        // With s=0.25 and v=0.25 on a 200x200 square, the offsets are (50,150), the same point
        // that produced them on touch.
        float offsetX = getSaturation() * ((float) this.saturationView.getMeasuredWidth());
        float offsetY = (1.0f - getValue()) * ((float) this.saturationView.getMeasuredHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.targetView.getLayoutParams();
        // The target image is centred on the point by subtracting half its measured width and
        // height.
        layoutParams.leftMargin = (int) ((((double) (((float) this.saturationView.getLeft()) + offsetX)) - Math.floor((double) (this.targetView.getMeasuredWidth() / 2))) - ((double) this.container.getPaddingLeft()));
        layoutParams.topMargin = (int) ((((double) (((float) this.saturationView.getTop()) + offsetY)) - Math.floor((double) (this.targetView.getMeasuredHeight() / 2))) - ((double) this.container.getPaddingTop()));
        this.targetView.setLayoutParams(layoutParams);
    }

    public void showDialog() {
        // The dialog's buttons exist only once it is shown, so their text color is set after
        // show().
        this.dialog.show();
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ED1662"));
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ED1662"));
    }

    /**
     * onColorSelected receives the ARGB int from getArgbColor. onCancelled is called from the
     * Cancel button and from dismissing the dialog.
     */
    public interface ColorPickerListener {
        void onCancelled(ColorPickerDialog colorPickerDialog);

        void onColorSelected(ColorPickerDialog colorPickerDialog, int color);
    }
}
