// Stand-in for Facebook Audience Network's media view (5.6.0 is served, but its dex core cannot
// load on the JVM): a plain view that layouts can inflate.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
