// Stand-in for ExoPlayer 2's C (the 2.9-era API the app calls is not served; a renderer is not
// rebuilt): the stream type constants.
package com.google.android.exoplayer2;

public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
