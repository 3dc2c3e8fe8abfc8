/*
 * Lists the bundled coloring-page drawables in a vertical RecyclerView through ImageChoiceAdapter,
 * with an adaptive banner ad. onCreate inflates the layout and schedules the ad load for after the
 * ad container is laid out. It then boxes each drawable id into imageList and hands that list to
 * the adapter. A background thread hides the progress bar on the UI thread through the Handler.
 * The pause, resume and destroy lifecycle calls are forwarded to the AdView once it exists.
 */
package color.clrapp.flowerscolor;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.clrapp.flowerscolor.adapters.ImageChoiceAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class colr_choosecoloringimage extends Activity {
    ImageChoiceAdapter adapter;
    ImageView backButton;
    /**
     * Holds 84 drawable ids, and their order here is the order shown in the list.
     */
    int[] imageIds = {R.drawable.colr_coloringimage1, R.drawable.colr_coloringimage2, R.drawable.colr_coloringimage3, R.drawable.colr_coloringimage4, R.drawable.colr_coloringimage5, R.drawable.colr_coloringimage6, R.drawable.colr_coloringimage7, R.drawable.colr_coloringimage8, R.drawable.colr_coloringimage9, R.drawable.colr_coloringimage10, R.drawable.colr_coloringimage11, R.drawable.colr_coloringimage12, R.drawable.colr_coloringimage13, R.drawable.colr_coloringimage14, R.drawable.colr_coloringimage15, R.drawable.colr_coloringimage16, R.drawable.colr_coloringimage17, R.drawable.colr_coloringimage18, R.drawable.colr_coloringimage19, R.drawable.colr_coloringimage20, R.drawable.colr_coloringimage21, R.drawable.colr_coloringimage22, R.drawable.colr_coloringimage23, R.drawable.colr_coloringimage24, R.drawable.colr_coloringimage25, R.drawable.colr_coloringimage26, R.drawable.colr_coloringimage27, R.drawable.colr_coloringimage28, R.drawable.colr_coloringimage29, R.drawable.colr_coloringimage30, R.drawable.colr_coloringimage31, R.drawable.colr_coloringimage32, R.drawable.colr_coloringimage33, R.drawable.colr_coloringimage34, R.drawable.colr_coloringimage35, R.drawable.colr_coloringimage36, R.drawable.colr_coloringimage37, R.drawable.colr_coloringimage38, R.drawable.colr_coloringimage39, R.drawable.colr_coloringimage40, R.drawable.colr_coloringimage41, R.drawable.colr_coloringimage42, R.drawable.colr_coloringimage43, R.drawable.colr_coloringimage44, R.drawable.colr_coloringimage45, R.drawable.colr_coloringimage46, R.drawable.colr_coloringimage47, R.drawable.colr_coloringimage48, R.drawable.colr_coloringimage49, R.drawable.colr_coloringimage50, R.drawable.colr_coloringimage51, R.drawable.colr_coloringimage52, R.drawable.colr_coloringimage53, R.drawable.colr_coloringimage54, R.drawable.colr_coloringimage55, R.drawable.colr_coloringimage56, R.drawable.colr_coloringimage57, R.drawable.colr_coloringimage58, R.drawable.colr_coloringimage59, R.drawable.colr_coloringimage60, R.drawable.colr_coloringimage61, R.drawable.colr_coloringimage62, R.drawable.colr_coloringimage63, R.drawable.colr_coloringimage64, R.drawable.colr_coloringimage65, R.drawable.colr_coloringimage66, R.drawable.colr_coloringimage67, R.drawable.colr_coloringimage68, R.drawable.colr_coloringimage69, R.drawable.colr_coloringimage70, R.drawable.colr_coloringimage71, R.drawable.colr_coloringimage72, R.drawable.colr_coloringimage73, R.drawable.colr_coloringimage74, R.drawable.colr_coloringimage75, R.drawable.colr_coloringimage76, R.drawable.colr_coloringimage77, R.drawable.colr_coloringimage78, R.drawable.colr_coloringimage79, R.drawable.colr_coloringimage80, R.drawable.colr_coloringimage81, R.drawable.colr_coloringimage82, R.drawable.colr_coloringimage83, R.drawable.colr_coloringimage84};
    /**
     * Element type is Object; onCreate fills it only with boxed drawable ids.
     */
    List<Object> imageList = new ArrayList();
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Created on the main thread when the activity is constructed, so its posts run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    RecyclerView recyclerView;
    /**
     * Counts loop passes on the background thread in setupGrid.
     */
    private int progress = 0;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.colr_choosecoloringimage);
        this.progressBar = findViewById(R.id.pross_dialog);
        setupAdContainer();
        this.recyclerView = findViewById(R.id.colrcolrimggridvw);
        this.backButton = findViewById(R.id.colrscrnback);
        // The back arrow behaves the same as the system back button.
        this.backButton.setOnClickListener(view -> onBackClicked(view));
        AssetManager assets = getAssets();
        try {
            assets.list("colr_imagefoldr");
        } catch (IOException e) {
            // A failure to list the asset folder is only logged; the list is built from drawable
            // ids either way.
            Log.e("chosimgerr", e.getMessage() + "-");
        }
        // Replaces the starting list with one presized to the number of ids.
        this.imageList = new ArrayList(this.imageIds.length);
        for (int imageId : this.imageIds) {
            this.imageList.add(Integer.valueOf(imageId));
        }
        setupContent();
    }

    private void setupContent() {
        setupGrid();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setupAdContainer() {
        this.adContainer = findViewById(R.id.ad_view_container);
        // post() delays loading until after the container is laid out, so getAdSize can read its
        // real width.
        this.adContainer.post(new Runnable() {
            public void run() {
                colr_choosecoloringimage.this.loadBannerAd();
            }
        });
    }

    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = this.adContainer.getWidth();
        // Before layout the width is 0, so the full screen width in pixels is used instead.
        if (width == 0.0f) {
            width = (float) displayMetrics.widthPixels;
        }
        // The ad API takes width in dp, so pixels are divided by density. For example, 1080 px at
        // density 2.75 gives 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
    }

    private void loadBannerAd() {
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getString(R.string.ad_adaptive_banner));
        // Clearing the container first leaves exactly one AdView inside it.
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.adView);
        // The size is set before loadAd, because the banner needs a size to request an ad.
        this.adView.setAdSize(getAdSize());
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted load runs, so each lifecycle hook checks for null
        // first.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    void setupGrid() {
        new Thread(new Runnable() {
            public void run() {
                // Stops after 100 passes of one second each (about 100 seconds) or as soon as the
                // activity is destroyed.
                while (colr_choosecoloringimage.this.progress < 100 && !colr_choosecoloringimage.this.isDestroyed()) {
                    colr_choosecoloringimage.this.progress++;
                    // Views may only be changed on the UI thread, so hiding the progress bar is
                    // posted through the handler.
                    colr_choosecoloringimage.this.handler.post(new Runnable() {
                        public void run() {
                            colr_choosecoloringimage.this.progressBar.setVisibility(View.GONE);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // A LinearLayoutManager built with this constructor lays items out vertically.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the imageList built in onCreate, so setupGrid must run after that
        // list is filled.
        ImageChoiceAdapter imageChoiceAdapter = new ImageChoiceAdapter(this, this.imageList);
        this.adapter = imageChoiceAdapter;
        this.recyclerView.setAdapter(imageChoiceAdapter);
    }
}
