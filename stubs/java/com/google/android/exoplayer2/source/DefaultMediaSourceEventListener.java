// Stand-in for ExoPlayer 2's DefaultMediaSourceEventListener (the 2.9-era API the app calls is not
// served; a renderer is not rebuilt): ignores every event.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public abstract class DefaultMediaSourceEventListener implements MediaSourceEventListener {
    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }
}
