// Stand-in for the Google Mobile Ads SDK's VideoOptions (the SDK is not served here); options are
// ignored since no ad is ever delivered.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
