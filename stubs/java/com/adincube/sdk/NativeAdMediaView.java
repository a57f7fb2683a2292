// Stand-in for the AdInCube SDK's native media view (not served by any registry): an image view
// that shows the ad's cover.
package com.adincube.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NativeAdMediaView extends ImageView {
    public NativeAdMediaView(Context context) {
        super(context);
    }

    public NativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setImageDrawable(ad.cover);
    }
}
