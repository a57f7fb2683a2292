// Stand-in for Google Mobile Ads' VideoOptions (the API the app calls is not served in a version
// that works with the support library): the stand-in's ads carry no video, so nothing is kept.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
