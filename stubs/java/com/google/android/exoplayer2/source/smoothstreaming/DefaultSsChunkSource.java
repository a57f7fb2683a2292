// Stand-in for ExoPlayer 2's DefaultSsChunkSource (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): only its Factory is named by the app.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {
    private DefaultSsChunkSource() {
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
