/*
 * Sets colr_editor's drawing color to the sub-color at the listener's position. It parses that hex
 * string from subColors into drawView's paint and paintColor, redraws, and clears chooseColorFrame
 * to a transparent oval.
 */
package color.clrapp.flowerscolor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

class SubColorApplyRunnable implements Runnable {
    final SubColorClickListener listener;

    SubColorApplyRunnable(SubColorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The list is read when this runs, not at tap time, so if subColors is swapped in between,
        // position indexes the new list.
        this.listener.activity.drawView.paint.setColor(Color.parseColor(this.listener.activity.subColors.get(this.listener.position)));
        this.listener.activity.drawView.paintColor = Color.parseColor(this.listener.activity.subColors.get(this.listener.position));
        this.listener.activity.drawView.invalidate();
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.TRANSPARENT);
            this.listener.activity.chooseColorFrame.setBackgroundDrawable(drawable);
        } catch (Exception e) {
        }

    }
}
