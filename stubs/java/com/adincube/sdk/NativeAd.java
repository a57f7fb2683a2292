// Stand-in for the AdInCube SDK's native ad (not served by any registry): the texts and images that
// the ad views bind.
package com.adincube.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    final String title;
    final String body;
    final String callToAction;
    /** Null when the request did not ask for it. */
    final Drawable icon;
    final Drawable cover;
    /** The listener of the request that loaded this ad, told of its clicks. */
    final AdinCubeNativeEventListener listener;

    NativeAd(String title, String body, String callToAction, boolean withIcon, boolean withCover,
             AdinCubeNativeEventListener listener) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = withIcon ? new ColorDrawable(Color.rgb(0xF5, 0x7C, 0x00)) : null;
        this.cover = withCover ? new ColorDrawable(Color.rgb(0xFF, 0xCC, 0x80)) : null;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getDescription() {
        return body;
    }
}
