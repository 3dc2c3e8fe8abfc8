// Stand-in for the Google Mobile Ads SDK's LoadAdError (the SDK is not served here). noFill() is what
// every load of this stand-in reports: the network has no ad to give.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Code 3, "No ad to show.", as the real SDK reports a no-fill. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad to show.", "com.google.android.gms.ads");
    }
}
