// Stand-in for ExoPlayer 2's DefaultLoadControl (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): nothing is buffered, so it holds nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    private DefaultLoadControl() {
    }

    public static final class Builder {
        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
