/*
 * Checks colr_splash's first seconds in order. A default time zone is chosen so that local time is
 * past 15:00, the activity is built, and the stored date and the daily alarm aimed at
 * AlarmReceiver are checked. Then the zone is restored, and the main looper is moved to just
 * before and at the 3000 ms mark. The colr_start it opens is followed and drawn to a PNG.
 */
package color.clrapp.flowerscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import color.clrapp.flowerscolor.adapters.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The start: launches colr_splash, waits out its 3 seconds, reports the screen reached and saves
 * a picture of it as target/colr_start.png.
 */
public class AppStartTest extends AppTestSupport {

    @Test
    public void splashRecordsTheDaySetsTheReminderAndOpensTheStartScreen() throws Exception {
        // A zone where it is now past 15:00, so today's 10:00 has gone by.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+d always writes a sign. Example: at 09:00 UTC this picks "GMT+6", where local time is
        // 15:00. At 19:00 UTC it picks "GMT-4", again 15:00 local. Today's 10:00 has then passed,
        // so the first trigger must fall tomorrow.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 15 - utcHour)));
        colr_splash splash;
        try {
            splash = Robolectric.buildActivity(colr_splash.class).setup().get();
            Context app = RuntimeEnvironment.getApplication();
            // Must be the same dd-MM-yyyy string AlarmReceiver compares against, so a reminder
            // that fires on the day the app was opened posts nothing.
            assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                    app.getSharedPreferences("noticheck", Context.MODE_PRIVATE).getString("noti", null));

            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // The trigger lies in the future and at most one day ahead, so a 10:00 that has
            // already passed is not fired at once.
            long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
            assertTrue("first reminder in " + wait + " ms", wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
            // Read while the shifted zone is still the default, so 10:00 is checked in that zone.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            assertEquals(AlarmReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        } finally {
            // Restoring in finally keeps the shifted zone from reaching later tests even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }

        // Nothing is started after 2900 ms, and something is after 100 ms more. This pins the
        // splash delay to the last 100 ms before 3000.
        idle(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        colr_start start = follow(splash, colr_start.class);
        assertTrue(splash.isFinishing());
        System.out.println("Reached screen: " + start.getClass().getSimpleName());

        View root = start.getWindow().getDecorView();
        // Uses the decor view's laid-out size. The PNG goes to target/ relative to the test run's
        // working directory.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/colr_start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(start.findViewById(R.id.colrstartcoloring));
    }
}
