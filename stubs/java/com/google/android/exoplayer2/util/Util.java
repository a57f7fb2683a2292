// Stand-in for ExoPlayer 2's Util (the 2.9-era API the app calls is not served; a renderer is not
// rebuilt): the stream type of a link, from its path.
package com.google.android.exoplayer2.util;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {
    private Util() {
    }

    /**
     * DASH for .mpd, HLS for .m3u8, SmoothStreaming for .ism/.isml (or a Manifest under them),
     * otherwise OTHER.
     */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        if (path == null) return C.TYPE_OTHER;
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".mpd")) return C.TYPE_DASH;
        if (p.endsWith(".m3u8")) return C.TYPE_HLS;
        if (p.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) return C.TYPE_SS;
        return C.TYPE_OTHER;
    }
}
