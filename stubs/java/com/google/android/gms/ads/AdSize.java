// Stand-in for Google Mobile Ads' AdSize (the API the app calls is not served in a version that
// works with the support library): banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /** Size in dp. */
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
