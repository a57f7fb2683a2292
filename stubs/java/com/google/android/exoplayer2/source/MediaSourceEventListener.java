// Stand-in for ExoPlayer 2's MediaSourceEventListener (the 2.9-era API the app calls is not served;
// a renderer is not rebuilt).
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSourceEventListener {
    void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);

    /** Describes a load in load events. */
    final class LoadEventInfo {
    }

    /** Describes the loaded media in load events. */
    final class MediaLoadData {
    }
}
