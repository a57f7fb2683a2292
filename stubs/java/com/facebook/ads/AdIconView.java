// Stand-in for Facebook Audience Network's icon view (5.6.0 is served, but its dex core cannot load
// on the JVM): a plain view that layouts can inflate.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
