// Stand-in for ExoPlayer 2's DataSource (the 2.9-era API the app calls is not served; a renderer is
// not rebuilt): only its Factory type is named by the app.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
