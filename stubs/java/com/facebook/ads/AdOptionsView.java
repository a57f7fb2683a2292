// Stand-in for Facebook Audience Network's AdOptionsView (5.6.0 is served, but its dex core cannot
// load on the JVM): a plain view; the stand-in serves no ad options page.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
