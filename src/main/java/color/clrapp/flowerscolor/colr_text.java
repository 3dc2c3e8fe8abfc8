/*
 * Text view that applies the font asset colrapptexstyle.TTF on construction; its only constructor
 * takes attributes, as layout inflation supplies.
 */
package color.clrapp.flowerscolor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class colr_text extends androidx.appcompat.widget.AppCompatTextView {


    public colr_text(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont() {
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "colrapptexstyle.TTF");
        setTypeface(customFont);
    }
}
