// Stand-in for Facebook Audience Network's NativeAd (5.6.0 is served, but its dex core cannot load
// on the JVM): the texts, icon and media that the ad views bind.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class NativeAd extends PlacementAd<NativeAdListener> {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /** The media is ready before the ad is reported loaded. */
    @Override
    void onLoaded(NativeAdListener listener) {
        listener.onMediaDownloaded(this);
        listener.onAdLoaded(this);
    }

    public String getAdvertiserName() {
        return "Facebook advertiser";
    }

    public String getAdBodyText() {
        return "Sponsored content served by the Audience Network stand-in.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /** Fills the media and icon views and reports clicks on the given view. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
        mediaView.setBackground(new ColorDrawable(Color.rgb(0x8B, 0x9D, 0xC3)));
        adIconView.setImageDrawable(new ColorDrawable(Color.rgb(0x3B, 0x59, 0x98)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(NativeAd.this);
            }
        });
        if (listener != null) listener.onLoggingImpression(this);
    }
}
