// Stand-in for what Facebook Audience Network's InterstitialAd and NativeAd share (5.6.0 is served,
// but its dex core cannot load on the JVM): a load that answers on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class PlacementAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    boolean loaded;

    PlacementAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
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
                    onLoaded(listener);
                } else {
                    listener.onError(PlacementAd.this, AdError.noPlacement());
                }
            }
        });
    }

    void onLoaded(L listener) {
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
