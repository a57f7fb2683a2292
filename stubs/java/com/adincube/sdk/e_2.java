// Stand-in for the AdInCube SDK's listener of the ad-settings load (not served by any registry),
// under the shrinker's names the app implements.
package com.adincube.sdk;

public interface e_2 {
    /** Ready. */
    void a();

    /** Closed. */
    void c();
}
