// Stand-in for Facebook Audience Network's Ad (5.6.0 is served, but its dex core cannot load on the
// JVM): what every ad can do.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
