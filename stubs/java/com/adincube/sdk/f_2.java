// Stand-in for the AdInCube SDK's GDPR consent listener (not served by any registry), under the
// shrinker's names the app implements.
package com.adincube.sdk;

public interface f_2 {
    /** Consent given. */
    void a();

    /** Consent refused. */
    void b();

    /** The prompt failed. */
    void a(String message);
}
