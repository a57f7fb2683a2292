// Stand-in for ExoPlayer 2's DefaultTrackSelector (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): there are no tracks to select, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
