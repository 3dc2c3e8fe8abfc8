// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (the SDK is not served here).
// This stand-in never shows an ad, so none of these is ever called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
