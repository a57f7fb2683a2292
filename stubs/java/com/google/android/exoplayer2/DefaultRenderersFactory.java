// Stand-in for ExoPlayer 2's DefaultRenderersFactory (the 2.9-era API the app calls is not served;
// a renderer is not rebuilt): nothing is rendered, so it holds nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
