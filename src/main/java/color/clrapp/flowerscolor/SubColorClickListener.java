/*
 * Handles a tap on one sub-color thumbnail: it stores the position as selectedIndex and rebinds
 * the list so that item is drawn enlarged. After 100 ms it posts SubColorApplyRunnable to switch
 * the paint color.
 */
package color.clrapp.flowerscolor;

import android.os.Handler;
import android.view.View;

class SubColorClickListener implements View.OnClickListener {
    final colr_editor activity;
    final colr_editor.SubColorAdapter adapter;
    final int position;

    SubColorClickListener(colr_editor activity, colr_editor.SubColorAdapter adapter, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectedIndex = this.position;
        this.adapter.notifyDataSetChanged();
        new Handler().postDelayed(new SubColorApplyRunnable(this), 100L);
    }
}
