// Stand-in for Google Mobile Ads' NativeAdOptions (the API the app calls is not served in a version
// that works with the support library): the stand-in's ads have no video or AdChoices to place, so
// nothing is kept.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
