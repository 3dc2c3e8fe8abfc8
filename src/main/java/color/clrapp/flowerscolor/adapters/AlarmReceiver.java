/*
 * Decides, each time the reminder alarm fires, whether to post the reminder. Today's date in the
 * default zone, formatted dd-MM-yyyy, is compared with the string stored under "noti", and a match
 * posts nothing. Otherwise the channel is created on Android O and later, then one notification is
 * posted. Its PendingIntent starts colr_splash, and tapping it dismisses it.
 */
package color.clrapp.flowerscolor.adapters;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import color.clrapp.flowerscolor.R;
import color.clrapp.flowerscolor.colr_splash;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Daily reminder set by colr_splash: posts a notification that opens the app, unless "noti" in
 * "noticheck" shows the app was already opened today.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the same dd-MM-yyyy pattern that AppStartTest expects colr_splash to store. A
        // missing key yields "", which never equals a date.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        if (today.equals(context.getSharedPreferences("noticheck", Context.MODE_PRIVATE).getString("noti", ""))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every firing. Creating a channel again with the same id is allowed by the
            // platform.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, colr_splash.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id 1 makes a newer reminder replace an earlier one still showing, rather than
        // adding a second.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time to colour some flowers")
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
