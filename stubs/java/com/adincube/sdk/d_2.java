// Stand-in for the AdInCube SDK's native ad listener (not served by any registry), under the
// shrinker's names the app implements.
package com.adincube.sdk;

import java.util.List;

public interface d_2 {
    /** The requested ads loaded. */
    void a(List<h_2> ads);

    /** The request failed. */
    void a(String message);

    /** An ad was clicked. */
    void a(h_2 ad);
}
