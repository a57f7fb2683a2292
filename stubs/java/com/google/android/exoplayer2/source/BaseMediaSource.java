// Stand-in for ExoPlayer 2's BaseMediaSource (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): a source that keeps its Uri and stream type.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

public abstract class BaseMediaSource implements MediaSource {
    public final Uri uri;
    /** One of the C.TYPE_* constants. */
    public final int type;

    protected BaseMediaSource(Uri uri, int type) {
        this.uri = uri;
        this.type = type;
    }

    /** Nothing is loaded, so no load event is ever sent. */
    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
    }
}
