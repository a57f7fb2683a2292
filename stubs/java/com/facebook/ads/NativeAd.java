// Stand-in for Facebook Audience Network's NativeAd (5.6.0 is served, but its dex core cannot load
// on the JVM): the texts, icon and media that the ad views bind.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers after the call returns, on the main thread; an empty placement id fails. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && !placementId.isEmpty();
                if (listener == null) return;
                if (loaded) {
                    listener.onMediaDownloaded(NativeAd.this);
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.noPlacement());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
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

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
