// Stand-in for ExoPlayer 2's SsMediaSource (the 2.9-era API the app calls is not served; a renderer
// is not rebuilt): a SmoothStreaming source.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource extends BaseMediaSource {
    private SsMediaSource(Uri uri) {
        super(uri, C.TYPE_SS);
    }

    public static final class Factory {
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri);
        }
    }
}
