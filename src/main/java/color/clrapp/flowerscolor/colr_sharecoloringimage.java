/*
 * Shows a finished coloring image whose file path arrives in the launching intent, and lets the
 * user share or delete that file or go back to the coloring list. The on-screen back button, the
 * system back key and a confirmed delete all end in the back button's click handler. That handler
 * shows a one-second full-screen loading dialog, opens colr_coloringimages, shows the interstitial
 * if one has loaded, and finishes. An interstitial and a native template ad are requested in
 * onCreate. imagePath and imageUri are set at the end of onCreate and read later by the share and
 * delete handlers.
 */
package color.clrapp.flowerscolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class colr_sharecoloringimage extends Activity {
	
Context context;
ImageView coloredImageView,backButton,deleteButton,shareButton;
/**
 * Stays empty until onCreate reads the path extra; the share and delete handlers both build a File
 * from it.
 */
String imagePath="";
Uri imageUri;
private InterstitialAd interstitialAd;

	/**
	 * Requests one interstitial. The callback leaves interstitialAd holding the loaded ad, or null
	 * on failure, and showInterstitialAd reads that field.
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
		// Shows only after a load has completed. The field is cleared when the ad is dismissed, so
		// a later call here does nothing unless loadInterstitialAd runs again.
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
	void loadNativeAd()
	{
		AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ads_id_bottom));
		builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
				ColorDrawable background = new ColorDrawable(androidx.core.content.ContextCompat.getColor(colr_sharecoloringimage.this, R.color.white));
				com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder stylesBuilder = new
						com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder();
				stylesBuilder.withMainBackgroundColor(background);
				com.google.android.ads.nativetemplates.NativeTemplateStyle styles = stylesBuilder.build();
				// The template is made visible only here, once an ad has loaded, and gets a white
				// main background.
				TemplateView template = findViewById(R.id.my_template);
				template.setVisibility(View.VISIBLE);
				template.setStyles(styles);
				template.setNativeAd(nativeAd);
			}
		});

		AdLoader adLoader =  builder.build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}
	@Override
	public void onBackPressed() {
		// Sends the system back key through the same dialog-then-navigate path as the on-screen
		// back button.
		backButton.performClick();
	}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.colr_sharecoloringimage);
	loadInterstitialAd();
	loadNativeAd();
	StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

	new PrefsHelper(colr_sharecoloringimage.this);
	coloredImageView = findViewById(R.id.colrgertedimgviw);
	context = colr_sharecoloringimage.this;
backButton = findViewById(R.id.colrscrnback);
backButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View arg0) {

	// A Theme_Black dialog with no title and a transparent window background shows the loading
	// layout. It cannot be cancelled, so it stays up for the full delay.
	final Dialog dialog = new Dialog(colr_sharecoloringimage.this, android.R.style.Theme_Black);
	View view = LayoutInflater.from(colr_sharecoloringimage.this)
			.inflate(R.layout.layout_remove_border, null);

	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);
	dialog.setContentView(view);

	dialog.setCancelable(false);
	dialog.show();

	// After 1000 ms the dialog is dismissed before finish() so its window is not leaked by the
	// finishing activity. The next screen is started first, and the interstitial, if loaded, is
	// shown over it.
	new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
			dialog.dismiss();

				Intent i;
				i = new Intent(colr_sharecoloringimage.this,colr_coloringimages.class);

			startActivity(i);

			showInterstitialAd();
			finish();
		}
	}, 1000);
}
});

shareButton = findViewById(R.id.colrshareimgviw);
shareButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View arg0) {
String msg = "I have painted this flowers using "
+ getResources().getString(
R.string.app_name)+" app." + "\n"
+ "Click the link to download now http://play.google.com/store/apps/details?id="
+ getPackageName();
Intent share = new Intent(android.content.Intent.ACTION_SEND);
share.setType("image/*");
share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
share.putExtra(android.content.Intent.EXTRA_TEXT, msg);
startActivity(Intent.createChooser(share, "Share via"));

}
});

deleteButton= findViewById(R.id.colrdeletimgviw);
deleteButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View arg0) {
AlertDialog.Builder dialog = new AlertDialog.Builder(context);
dialog.setMessage(
context.getResources().getString(
R.string.dialogmessage));
dialog.setNegativeButton("no", null);
dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The content resolver delete runs only when the file existed on disk, and any exception
		// it throws is ignored.
		File file = new File(imagePath);
		if (file.exists()) {

			file.delete();
			try {
				colr_sharecoloringimage.this.getContentResolver().delete(imageUri, null, null);
			}catch (Exception e){
			}
		}
		// Whether or not the file existed, the Yes path leaves through the back button flow.
		backButton.performClick();
		dialog.dismiss();
	}
});
AlertDialog alertDialog = dialog.create();
alertDialog.show();
}
});

Intent intent = getIntent();
if (intent != null) {
String comeFromStr = intent.getStringExtra(StorageConfig.comeFromKey);
comeFromStr.equalsIgnoreCase(StorageConfig.creationFolder);
String path = intent.getStringExtra(StorageConfig.dataKey);
imagePath = path;
// The image is decoded only for its width and height, which Picasso then uses as the target size
// when loading the same file.
Bitmap bitimage= BitmapFactory.decodeFile(path);
imageUri = Uri.parse("file://" + path);

RequestCreator request =Picasso.get().load(imageUri);
request.resize(bitimage.getWidth(), bitimage.getHeight());
request.into(coloredImageView);
}

}
}
