package color.clrapp.flowerscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Starts the app as its host would (the Picasso provider, then the launcher activity) and follows
 * the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void startHost() {
        // This flag is static and outlives each test, so a confirmed exit must not carry into the
        // next one.
        colr_start.exitConfirmed = false;
        // AsyncTask work runs inline; its results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered as the manifest would, so Picasso has a context when the screens ask for it.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopHost() {
        // Drops the inline executor so it cannot leak into tests of other classes.
        ShadowPausedAsyncTask.reset();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle(long millis) {
        // Moves the looper clock forward and runs what falls due. idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches colr_splash, lets its 3 seconds pass and opens the screen it starts. */
    static colr_start launch() {
        colr_splash splash = Robolectric.buildActivity(colr_splash.class).setup().get();
        // 3000 ms is the splash's full wait.
        idle(3000);
        return follow(splash, colr_start.class);
    }

    /** Builds the activity that from started last, with the intent it was given. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The started intent is consumed, so each start can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so its extras reach the new screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    /** From the start screen, opens the chooser and taps the picture with this number. */
    static colr_editor openPicture(int number) {
        grantStorage();
        colr_start start = launch();
        tap(start, R.id.colrstartcoloring);
        colr_choosecoloringimage chooser = follow(start, colr_choosecoloringimage.class);
        // Picture numbers start at 1, and adapter positions start at 0.
        item(chooser.findViewById(R.id.colrcolrimggridvw), number - 1).performClick();
        colr_editor editor = follow(chooser, colr_editor.class);
        // Gives the delayed work started when the editor opens time to run before the drawing is
        // read.
        idle(1000);
        return editor;
    }

    /** The laid-out row of a list at this position. */
    static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls first.
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A short tap at (x, y) in the view's own coordinates. */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and point, making a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** Taps a view and lets the app's short tap delays pass. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 100 ms covers the short delays the app puts between a tap and its effect.
        idle(100);
    }
}
