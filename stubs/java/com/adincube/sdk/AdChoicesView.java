// Stand-in for the AdInCube SDK's AdChoices view (not served by any registry): a plain view that
// layouts can inflate.
package com.adincube.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in serves no AdChoices page, so there is nothing to show. */
    public void setNativeAd(NativeAd ad) {
    }
}
