// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (the 2.9-era API the app calls is not served;
// a renderer is not rebuilt): nothing is read, so it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
