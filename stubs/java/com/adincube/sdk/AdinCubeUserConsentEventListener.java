// Stand-in for the AdInCube SDK's GDPR consent listener (not served by any registry).
package com.adincube.sdk;

public interface AdinCubeUserConsentEventListener {
    /** Consent given. */
    void onAccepted();

    /** Consent refused. */
    void onDeclined();

    /** The prompt failed. */
    void onError(String message);
}
