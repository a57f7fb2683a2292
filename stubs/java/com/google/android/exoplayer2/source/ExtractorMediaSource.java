// Stand-in for ExoPlayer 2's ExtractorMediaSource (the 2.9-era API the app calls is not served; a
// renderer is not rebuilt): a progressive file source.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends BaseMediaSource {
    private ExtractorMediaSource(Uri uri) {
        super(uri, C.TYPE_OTHER);
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
