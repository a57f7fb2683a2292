// Stand-in for ExoPlayer 2's MediaSource (the 2.9-era API the app calls is not served; a renderer
// is not rebuilt).
package com.google.android.exoplayer2.source;

import android.os.Handler;

public interface MediaSource {
    void addEventListener(Handler handler, MediaSourceEventListener eventListener);

    /** Names a period of the source in load events. */
    final class MediaPeriodId {
    }
}
