// Stand-in for ExoPlayer 2's DefaultDashChunkSource (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): only its Factory is named by the app.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {
    private DefaultDashChunkSource() {
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
