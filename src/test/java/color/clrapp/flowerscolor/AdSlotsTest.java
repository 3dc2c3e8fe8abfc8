/*
 * Walks the start screen, its exit dialog and the chooser under Robolectric, where no ad arrives,
 * and checks each ad slot afterwards. The start screen's holder keeps one child and its exit text
 * stays visible. The exit dialog's template is gone. The chooser's banner container holds a single
 * AdView.
 */
package color.clrapp.flowerscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** With no ad to be had, every ad slot's load fails quietly and its screen carries on. */
public class AdSlotsTest extends AppTestSupport {

    @Test
    public void failedAdLoadsLeaveTheScreensAsTheyWere() {
        grantStorage();
        colr_start start = launch();
        idle(0);
        FrameLayout bottom = start.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, bottom.getChildCount());
        assertEquals(View.VISIBLE, start.findViewById(R.id.tv_nativeexit).getVisibility());

        // Back on the start screen opens the exit dialog instead of closing.
        start.onBackPressed();
        idle(0);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.GONE, exit.findViewById(R.id.my_template).getVisibility());
        exit.dismiss();

        tap(start, R.id.colrstartcoloring);
        colr_choosecoloringimage chooser = follow(start, colr_choosecoloringimage.class);
        FrameLayout banner = chooser.findViewById(R.id.ad_view_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
