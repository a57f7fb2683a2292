// Stand-in for ExoPlayer 2's HlsMediaSource (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): an HLS source.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource extends BaseMediaSource {
    private HlsMediaSource(Uri uri) {
        super(uri, C.TYPE_HLS);
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
