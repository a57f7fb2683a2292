// Stand-in for the AdInCube SDK's banner listener (not served by any registry).
package com.adincube.sdk;

public interface AdinCubeBannerEventListener {
    void onAdLoaded(BannerView view);

    void onLoadError(BannerView view, String message);

    /** The banner failed after loading. */
    void onError(BannerView view, String message);

    void onAdShown(BannerView view);

    void onAdClicked(BannerView view);
}
