// Stand-in for the Google Mobile Ads SDK's BaseAdView (the SDK is not served here): an empty view,
// so it shows nothing. A load fails with no fill; the app sets no AdListener on its banners, so
// nobody is told.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing; the real view loads one.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
