// Stand-in for the AdInCube SDK's native ad (not served by any registry), under the shrinker's
// names the app reads.
package com.adincube.sdk;

public class h_2 extends NativeAd {
    /** The listener of the request that loaded this ad, told of its clicks. */
    final d_2 listener;

    h_2(String title, String body, String callToAction, boolean withIcon, boolean withCover, d_2 listener) {
        super(title, body, callToAction, withIcon, withCover);
        this.listener = listener;
    }

    /** Title. */
    public String a() {
        return title;
    }

    /** Call to action. */
    public String b() {
        return callToAction;
    }

    /** Description. */
    public String c() {
        return body;
    }
}
