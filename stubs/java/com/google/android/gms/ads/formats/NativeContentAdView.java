// Stand-in for Google Mobile Ads' NativeContentAdView (the API the app calls is not served in a
// version that works with the support library): a plain view that layouts can inflate, holding the
// ad's asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headlineView;
    private View callToActionView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    /** The caller fills the body, logo, image and media views; the stand-in needs no hold on them. */
    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setLogoView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    /** Clicks on the headline and call to action are reported as clicks on the ad. */
    public void setNativeAd(final NativeContentAd ad) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.adListener != null) ad.adListener.onAdClicked();
            }
        };
        if (headlineView != null) headlineView.setOnClickListener(click);
        if (callToActionView != null) callToActionView.setOnClickListener(click);
    }
}
