// Stand-in for the AdInCube SDK's interstitial listener (not served by any registry).
package com.adincube.sdk;

public interface AdinCubeInterstitialEventListener {
    /** Loaded. */
    void onAdCached();

    void onAdShown();

    void onAdClicked();

    /** Closed. */
    void onAdHidden();

    /** Failed to load. */
    void onError(String message);
}
