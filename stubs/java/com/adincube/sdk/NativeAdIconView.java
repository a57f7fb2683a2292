// Stand-in for the AdInCube SDK's native icon view (not served by any registry): an image view that
// shows the ad's icon.
package com.adincube.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NativeAdIconView extends ImageView {
    public NativeAdIconView(Context context) {
        super(context);
    }

    public NativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setImageDrawable(ad.icon);
    }
}
