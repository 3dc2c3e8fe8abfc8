/*
 * Serves as the launch screen. It sets the storage path, loads a native ad into the bottom
 * placeholder, and routes taps to the image chooser, the saved-coloring list, or a share, rate and
 * privacy popup. Each tap action runs after a 100 ms Handler delay. Opening either coloring screen
 * first goes through checkStoragePermission. If that had to request access,
 * onRequestPermissionsResult resumes the same navigation, keyed by request code 201 or 202. Back
 * opens an exit dialog that loads a second native ad into a template view, and both ads are kept
 * in fields so a replacement or onDestroy can release them.
 */
package color.clrapp.flowerscolor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.VideoOptions;

public class colr_start extends Activity {
    private ImageView startColoringButton, myColoringButton;
    /**
     * Static flag set true only in onExitYes, just before finishAffinity, and nothing in this
     * class resets it.
     */
    public static boolean exitConfirmed = false;
    /**
     * Rebuilt on every tap of the menu anchor; the share, rate and privacy runnables dismiss
     * whichever popup this field holds when they fire.
     */
    PopupWindow menuPopup;


    /**
     * Hidden as soon as the first bottom ad arrives in showNativeAd, even if that ad is then
     * discarded.
     */
    TextView nativeExitText;
    /**
     * Ad currently in the bottom placeholder; showNativeAd destroys the previous one before
     * replacing it, and onDestroy destroys the last.
     */
    private NativeAd nativeAd;
    /**
     * Ad shown in the exit dialog's template view, with the same replace-and-destroy handling
     * through showTemplateAd and onDestroy.
     */
    private NativeAd templateAd;

    @Override
            protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.colr_start);


            nativeExitText = findViewById(R.id.tv_nativeexit);

            // Starts an asynchronous load whose result reaches showNativeAd, which finds
            // fl_adplaceholder in the layout set just above.
            loadNativeAd();
            // Runs on every creation of this screen, so the screens started from here see the
            // app-named folder rather than the bare external-storage root.
            StorageConfig.initStoragePath(this);
            startColoringButton = findViewById(R.id.colrstartcoloring);
            myColoringButton = findViewById(R.id.colridmycoloring);

            // Each tap builds a fresh popup with share, rate and privacy rows, shown below the
            // tapped view.
            findViewById(R.id.openglowdrprvcy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPopup = new PopupWindow(colr_start.this);
                    // A non-null background lets the popup's outside-touchable setting below
                    // dismiss it on an outside tap.
                    menuPopup.setBackgroundDrawable(new BitmapDrawable());
                    View view = getLayoutInflater().inflate(R.layout.colr_customprivacypop, null);
                    menuPopup.setContentView(view);

                    LinearLayout share = view.findViewById(R.id.colrShareApp);
                    LinearLayout rate = view.findViewById(R.id.colrRateApp);
                    LinearLayout privacy = view.findViewById(R.id.colrprivacypolicy);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent sharingintent = new Intent(Intent.ACTION_SEND);
                                    sharingintent.setType("text/plain");
                                    // The share text takes the app name from its string resource
                                    // and a store link built from getPackageName, so the link
                                    // follows the installed package id.
                                    String shareBody = "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName();
                                    sharingintent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    // The popup is dismissed only after the chooser has been
                                    // started.
                                    startActivity(Intent.createChooser(sharingintent, "Share using"));
                                    menuPopup.dismiss();

                                }
                            }, 100);
                        }
                    });

                    rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final Dialog d = new Dialog(colr_start.this);
                                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    d.setContentView(R.layout.colr_appratepopup);
                                    ImageView rateus =  d.findViewById(R.id.colrrateus);
                                    ImageView later =  d.findViewById(R.id.colrlater);
                                    // Hiding the later image leaves rate-now as the dialog's only
                                    // button.
                                    later.setVisibility(View.GONE);

                                    rateus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Swaps the image for 100 ms, then restores it, closes
                                            // the dialog and opens the store page for this package
                                            // in whatever app handles the URI.
                                            rateus.setImageResource(R.drawable.ratenow_unpresed);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    rateus.setImageResource(R.drawable.ratenow_presed);
                                                    d.dismiss();
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));

                                                }
                                            }, 100);
                                        }
                                    });


                                    d.show();
                                    // The popup closes once the separate rating dialog is on
                                    // screen.
                                    menuPopup.dismiss();
                                }
                            }, 100);
                        }
                    });

                    privacy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    menuPopup.dismiss();
                                    Intent privacyintent = new Intent(colr_start.this, colr_policy.class);
                                    startActivity(privacyintent);

                                }
                            }, 100);

                        }
                    });


                    // Focusable lets the popup take input. Both sizes wrap their content, and
                    // showAsDropDown(v, 0, 20) anchors it 20 pixels below the anchor's bottom-left
                    // corner.
                    menuPopup.setFocusable(true);
                    menuPopup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    menuPopup.setOutsideTouchable(true);
                    menuPopup.showAsDropDown(v, 0, 20);
                }
            });



            startColoringButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent startIntent;
                            // Runtime permissions apply from API 23. When checkStoragePermission
                            // returns false it has already sent a request, and case 201 of
                            // onRequestPermissionsResult carries on the navigation.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!checkStoragePermission(201))
                                    return;
                                else {
                                    startIntent = new Intent(colr_start.this, colr_choosecoloringimage.class);
                                }
                            } else {
                                startIntent = new Intent(colr_start.this, colr_choosecoloringimage.class);
                            }

                            startActivity(startIntent);

                        }
                    }, 100);
                }
            });

            myColoringButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // No SDK branch is needed because checkStoragePermission already
                            // returns true below API 23; request code 202 routes a later grant to
                            // colr_coloringimages.
                            if (checkStoragePermission(202)) {
                                Intent startIntent;
                                startIntent = new Intent(colr_start.this, colr_coloringimages.class);

                                startActivity(startIntent);
                            }

                        }
                    }, 100);
                }
            });

        }

        // Requests storage access only when both permissions are missing; true means go ahead
        boolean checkStoragePermission ( int requestCode){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Example: with write denied but read granted, the && fails, so true is returned
                // without any request.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Both permissions go in one request, write first and read second;
                    // onRequestPermissionsResult reads results 0 and 1 in that order.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                    return false;
                } else
                    return true;
            } else
                return true;
        }

        @Override
        public void onRequestPermissionsResult ( int requestCode, String[] permissions,
        int[] grantresults){
            // 201 resumes the start-coloring path and 202 the my-coloring path, and each needs
            // both grants. For example, results of [granted, denied] show the toast and navigate
            // nowhere, and an empty array also shows the toast.
            switch (requestCode) {
                case 201:
                    if (grantresults.length > 0 && grantresults[0] == PackageManager.PERMISSION_GRANTED && grantresults[1] == PackageManager.PERMISSION_GRANTED) {
                        Intent startIntent = new Intent(colr_start.this, colr_choosecoloringimage.class);
                        startActivity(startIntent);
                    } else {
                        Toast.makeText(this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 202:
                    if (grantresults.length > 0 && grantresults[0] == PackageManager.PERMISSION_GRANTED && grantresults[1] == PackageManager.PERMISSION_GRANTED) {
                        Intent startIntent = new Intent(colr_start.this, colr_coloringimages.class);
                        startActivity(startIntent);
                    } else {
                        Toast.makeText(this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onBackPressed () {
            // super is never called, so back always shows the exit dialog instead of finishing
            // directly.
            showExitDialog(colr_start.this);
        }

        /**
         * Replaced on each back press; showTemplateAd, onExitNo and onExitYes all act on the
         * latest dialog.
         */
        Dialog exitDialog;

        private void showExitDialog (final Context mContext){
            exitDialog = new Dialog(mContext);
            exitDialog.setContentView(R.layout.exit_dialog_view);
            // Clearing these two flags lets the dialog window take focus and interact with the
            // input method.
            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitDialog.getWindow().setGravity(Gravity.CENTER);
            // Starts from a copy of the current attributes so gravity and height carry over, then
            // overrides width, dim amount and flags.
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(exitDialog.getWindow().getAttributes());
            // The system display metrics give the whole screen width in pixels. Dividing by 1.2
            // turns 1080 into 900, and that width replaces the MATCH_PARENT set above.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            wmlp.width = (int) (screenWidth / 1.2);
            wmlp.dimAmount = 0.7f;
            // Plain assignment replaces every copied flag with FLAG_DIM_BEHIND alone, so 0.7 dims
            // what lies behind the dialog.
            wmlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            exitDialog.getWindow().setAttributes(wmlp);

            exitDialog.show();

            // A new template ad is requested on every back press, and its callback looks up
            // my_template inside exitDialog, so the dialog content must already be set.
            loadTemplateAd();
            ImageView noBtn = exitDialog.findViewById(R.id.No_btn);
            ImageView yesBtn = exitDialog.findViewById(R.id.Yes_btn);
            noBtn.setOnClickListener(v -> onExitNo(v));
            yesBtn.setOnClickListener(v -> onExitYes(v));
        }

        private void onExitNo (View v){
            exitDialog.dismiss();
        }

        /**
         * From API 16, finishAffinity closes this activity and those below it in the task that
         * share its affinity; older versions only finish this one.
         */
        private void onExitYes (View v){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                exitDialog.dismiss();
                exitConfirmed = true;
                finishAffinity();
            } else {
                exitDialog.dismiss();
                finish();
            }
        }

        private void showNativeAd (NativeAd ad){
            nativeExitText.setVisibility(View.GONE);
            // If the screen is already gone or being recreated, the newly loaded ad is destroyed
            // without being attached.
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                ad.destroy();
                return;
            }
            // The old ad is released before the field is overwritten, so only one bottom ad is
            // held at a time.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
            // The ad_unified layout's root is cast to NativeAdView. After the view is filled, it
            // replaces anything already in the placeholder.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
            populateAdView(ad, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }

    /**
     * Replaces the held template ad, gives the template a white main background, makes it visible
     * and hands it the ad.
     */
    private void showTemplateAd(NativeAd ad){
        if (templateAd != null) {
            templateAd.destroy();
        }
        templateAd = ad;

        ColorDrawable d = new ColorDrawable(ContextCompat.getColor(this, R.color.white));
        com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder styles = new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder();
        styles.withMainBackgroundColor(d);
        com.google.android.ads.nativetemplates.NativeTemplateStyle ns = styles.build();
        // Depends on exitDialog, which showExitDialog assigns before the load begins.
        TemplateView cView = exitDialog.findViewById(R.id.my_template);
        cView.setVisibility(View.VISIBLE);
        cView.setStyles(ns);
        cView.setNativeAd(ad);
    }

        /**
         * Each asset view is registered with the NativeAdView first, so the getters below return
         * them. Headline and media are always filled, while missing optional assets are hidden.
         * For example, an ad with no icon and no price gets a GONE icon, which frees its space,
         * and an INVISIBLE price, which keeps its space.
         */
        private void populateAdView (NativeAd nativeAd, NativeAdView adView){
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Called after every asset has been set, which binds the ad to the filled view.
            adView.setNativeAd(nativeAd);
        }

        private void loadNativeAd () {

            // The ad unit id comes from a string resource shared with loadTemplateAd.
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ads_id_bottom));
            builder.forNativeAd(ad -> showNativeAd(ad));

            // Any video in the bottom ad starts muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A failed load leaves the placeholder as it was.
                }
            });
            AdLoader adLoader = builder.build();
            // A single request is sent, and showNativeAd receives the ad when one loads.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    /**
     * Uses the same ad unit without video options or a failure listener, so a failed load leaves
     * the template view untouched.
     */
    void loadTemplateAd(){

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ads_id_bottom));
        builder.forNativeAd(ad -> showTemplateAd(ad));
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

        @Override
        protected void onDestroy () {
            // Releases the ads kept for the bottom slot and the exit dialog.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            if (templateAd != null) {
                templateAd.destroy();
            }
            super.onDestroy();
        }

    }
