// Stand-in for the YouTube Android Player API's YouTubePlayer (not served by any registry).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** Loads the video without playing it. */
    void cueVideo(String videoId);

    /** What hands out players. */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
