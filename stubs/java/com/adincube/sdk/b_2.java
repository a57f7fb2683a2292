// Stand-in for the AdInCube SDK's banner listener (not served by any registry), under the
// shrinker's names the app implements.
package com.adincube.sdk;

public interface b_2 {
    /** The banner loaded. */
    void a(g_2 view);

    /** The banner failed to load. */
    void a(g_2 view, String message);

    /** The banner failed after loading. */
    void b(g_2 view, String message);

    /** The banner was shown. */
    void b(g_2 view);

    /** The banner was clicked. */
    void c(g_2 view);
}
