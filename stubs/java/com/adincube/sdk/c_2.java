// Stand-in for the AdInCube SDK's interstitial listener (not served by any registry), under the
// shrinker's names the app implements.
package com.adincube.sdk;

public interface c_2 {
    /** Loaded. */
    void a();

    /** Shown. */
    void b();

    /** Clicked. */
    void c();

    /** Closed. */
    void d();

    /** Failed to load. */
    void a(String message);
}
