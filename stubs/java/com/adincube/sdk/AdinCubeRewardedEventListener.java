// Stand-in for the AdInCube SDK's rewarded ad listener (not served by any registry).
package com.adincube.sdk;

public interface AdinCubeRewardedEventListener {
    /** Ready. */
    void onAdFetched();

    /** Closed. */
    void onAdHidden();
}
