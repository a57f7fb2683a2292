// Stand-in for the AdInCube SDK's native ad listener (not served by any registry).
package com.adincube.sdk;

import java.util.List;

public interface AdinCubeNativeEventListener {
    /** The requested ads loaded. */
    void onAdLoaded(List<NativeAd> ads);

    /** The request failed. */
    void onLoadError(String message);

    void onAdClicked(NativeAd ad);
}
