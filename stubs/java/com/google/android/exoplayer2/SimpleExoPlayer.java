// Stand-in for ExoPlayer 2's SimpleExoPlayer (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): it keeps the prepared source and the play flag, and can be released.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private MediaSource mediaSource;
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void release() {
        mediaSource = null;
        playWhenReady = false;
    }
}
