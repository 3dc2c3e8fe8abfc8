/*
 * Paints a saturation and value square for the hue in hsv[0]. A top-to-bottom white-to-black
 * gradient is multiplied with a left-to-right white-to-hue gradient, so the top right corner is
 * the pure hue and the bottom edge is black. setHue stores a new hue and triggers a redraw.
 */
package color.clrapp.flowerscolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class colr_pickerutils extends View {
    Paint paint;
    Shader valueShader;

    final float[] hsv = new float[]{1, 1, 1};
    public colr_pickerutils(final Context context,final  AttributeSet attrs) {
        super(context, attrs);
    }

    @Override @SuppressLint("DrawAllocation")
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The value gradient is built only once, on the first draw, from the height measured at
        // that time.
        if (paint == null) {
            paint = new Paint();
            valueShader = new LinearGradient(0, 0, 0, getMeasuredHeight(),
              0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        }

        int hueColor = Color.HSVToColor(hsv);
        Shader satShader = new LinearGradient(0, 0, getMeasuredWidth(), 0,
          0xFFFFFFFF, hueColor, Shader.TileMode.CLAMP);
        ComposeShader shader = new ComposeShader(valueShader, satShader,
          PorterDuff.Mode.MULTIPLY);
        paint.setShader(shader);

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }


    void setHue( final float value) {
        hsv[0] = value;
        invalidate();
    }
}
