/*
 * Shows a full-screen splash with a spinner, records today's date in preferences and schedules a
 * daily reminder broadcast to AlarmReceiver before moving on to colr_start. The spinner's bottom
 * margin is chosen from the full screen height, which is the usable height plus
 * getNavigationBarHeight. When colr_start.exitConfirmed is set, colr_start opens at once.
 * Otherwise it opens after 3000 ms, the interstitial is shown if it loaded within that time, and
 * the splash fades out.
 */
package color.clrapp.flowerscolor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import color.clrapp.flowerscolor.adapters.AlarmReceiver;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class colr_splash extends Activity {
    SpinKitView spinner;
    /**
     * Real display height minus the height apps can use, or 0 when they are equal. For example, a
     * real height of 2340 and a usable height of 2214 px give 126 px.
     */
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }
    /**
     * Scales by densityDpi over the 160 dpi baseline, so 120 dp at 480 dpi is 120*3 = 360 px.
     */
    public float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return valueInDp * (metrics.densityDpi / 160f);
    }
    private InterstitialAd interstitialAd;

    /**
     * Stores the loaded interstitial in interstitialAd, or null on failure, for the delayed
     * handler to show.
     */
    void loadInterstitialAd() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

// Load an ad.
        InterstitialAd.load(this, getString(R.string.ad_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    void showInterstitialAd()
    {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                }
            });
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.colr_splash);
        loadInterstitialAd();
        spinner = findViewById(R.id.spin_kit);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Adds back the navigation bar so the threshold is compared against the full display
        // height.
        int screenHeight = metrics.heightPixels+ getNavigationBarHeight();
        // A height above 1920 px gets a 190 dp margin and anything else gets 120 dp, so exactly
        // 1920 gets 120.
        float spinnerHeight = screenHeight>1920 ? 190 : 120;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) spinner.getLayoutParams();
        mlp.bottomMargin = (int)dpToPx(spinnerHeight);
        spinner.requestLayout();
        Calendar calendar = Calendar.getInstance();
        // The date is formatted before the calendar is moved to 10:00 below, so it holds today's
        // date in day-month-year form.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        SharedPreferences shpref = getSharedPreferences("noticheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor notiedit = shpref.edit();
        notiedit.putString("noti", date);
        // commit writes synchronously, so the value is stored before the activity can finish.
        notiedit.commit();

        // daily reminder at 10:00
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        // Milliseconds are kept from the current time. If 10:00 has already passed today, the
        // first trigger moves to 10:00 tomorrow.
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and the same intent on each launch give a matching PendingIntent. As a
        // result, setRepeating replaces the earlier alarm instead of adding another one.
        PendingIntent pintalarm = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and can wake the device; INTERVAL_DAY repeats the alarm
        // every 24 hours after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintalarm);

        // The return skips the 3000 ms handler below, so no interstitial is shown on this path.
        if (colr_start.exitConfirmed) {
            Intent intent1 = new Intent(colr_splash.this, colr_start.class);
            startActivity(intent1);
            finish();
            return;
        }

        // colr_start is started before finish so the splash hands over without a gap, and the fade
        // transition applies to this switch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(colr_splash.this, colr_start.class);
                startActivity(intent);
                showInterstitialAd();
                finish();

                overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }, 3000);


    }

}
