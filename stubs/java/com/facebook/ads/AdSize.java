// Stand-in for Facebook Audience Network's AdSize (5.6.0 is served, but its dex core cannot load on
// the JVM): banner heights.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
