/*
 * Robolectric tests that drive the start screen and the daily reminder receiver through clicks and
 * direct callbacks, then check the notifications, dialogs, toasts and started intents these leave
 * behind. The helpers launch, tap, idle, follow and grantStorage come from AppTestSupport.
 * menuItem opens the popup menu before returning one of its rows, so the menu tests rely on that
 * tap showing colr_start's menuPopup.
 */
package color.clrapp.flowerscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupWindow;

import color.clrapp.flowerscolor.adapters.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartScreenTest extends AppTestSupport {

    @Test
    public void reminderIsPostedOnlyWhenTheAppWasNotOpenedToday() {
        launch();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Right after a launch, this broadcast must post nothing.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertEquals(0, shadowOf(manager).size());

        // commit() writes synchronously, so the old date under the same key is stored before the
        // next onReceive, which must then post exactly one notification.
        app.getSharedPreferences("noticheck", Context.MODE_PRIVATE).edit().putString("noti", "01-01-2020").commit();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertEquals(1, shadowOf(manager).size());
        // contentIntent is a PendingIntent, and its shadow gives back the wrapped Intent, which
        // must open the splash screen.
        Intent opens = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(colr_splash.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Rows are looked up in the popup's content view rather than the activity, because the menu
     * rows are only inflated there; asserting isShowing makes a tap that fails to open the menu
     * fail here, not later as a null view.
     */
    private static View menuItem(colr_start start, int id) {
        tap(start, R.id.openglowdrprvcy);
        PopupWindow popup = start.menuPopup;
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void menuSharesTheApp() {
        colr_start start = launch();
        menuItem(start, R.id.colrShareApp).performClick();
        idle(100);
        // Sharing goes through a chooser, so the share text sits on the inner intent in
        // EXTRA_INTENT; it must carry both the app name and this package's store id.
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(start.getString(R.string.app_name)));
        assertTrue(text.contains("id=color.clrapp.flowerscolor"));
    }

    @Test
    public void menuRateOpensTheStorePage() {
        colr_start start = launch();
        menuItem(start, R.id.colrRateApp).performClick();
        idle(100);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Opened from the menu, the rate dialog keeps its later button hidden; pressing rate must
        // dismiss the dialog and open a VIEW link ending with the package id.
        assertEquals(View.GONE, rate.findViewById(R.id.colrlater).getVisibility());
        rate.findViewById(R.id.colrrateus).performClick();
        idle(100);
        assertFalse(rate.isShowing());
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=color.clrapp.flowerscolor"));
    }

    @Test
    public void menuPrivacyOpensThePolicyAndBackClosesIt() {
        colr_start start = launch();
        menuItem(start, R.id.colrprivacypolicy).performClick();
        idle(100);
        colr_policy policy = follow(start, colr_policy.class);
        tap(policy, R.id.colrscrnback);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void startColoringOpensTheChooserWithPermission() {
        // Storage is granted before launch, so both buttons open their screens without a
        // permission round trip.
        grantStorage();
        colr_start start = launch();
        tap(start, R.id.colrstartcoloring);
        assertNotNull(follow(start, colr_choosecoloringimage.class));
        tap(start, R.id.colridmycoloring);
        assertNotNull(follow(start, colr_coloringimages.class));
    }

    @Test
    public void withoutPermissionBothButtonsAskAndADenialToasts() {
        colr_start start = launch();
        tap(start, R.id.colrstartcoloring);
        // Robolectric records a permission request as a started activity; 201 is the request code
        // for start coloring and 202 for my coloring.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());
        assertEquals(201, shadowOf(start).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int denied = PackageManager.PERMISSION_DENIED;
        // Calling the callback directly stands in for the user's answer: both permissions denied
        // must give the toast.
        start.onRequestPermissionsResult(201, asked, new int[]{denied, denied});
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());

        tap(start, R.id.colridmycoloring);
        assertEquals(202, shadowOf(start).getLastRequestedPermission().requestCode);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Clearing drops the queued permission-request intent, so the next started activity read
        // is the one the grant opens.
        shadowOf(start).clearNextStartedActivities();
        start.onRequestPermissionsResult(202, asked, new int[]{granted, granted});
        assertEquals(colr_coloringimages.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExitAndAConfirmedExitSkipsTheNextWait() {
        colr_start start = launch();
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog is expected to keep its template view gone.
        assertEquals(View.GONE, exit.findViewById(R.id.my_template).getVisibility());
        exit.findViewById(R.id.No_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.Yes_btn).performClick();
        assertTrue(start.isFinishing());

        // A splash built after the confirmed exit must start colr_start straight away, which is
        // the skipped wait the test name refers to.
        colr_splash again = Robolectric.buildActivity(colr_splash.class).setup().get();
        assertEquals(colr_start.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
