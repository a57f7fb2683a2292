// Stand-in for Facebook Audience Network's NativeAdListener (5.6.0 is served, but its dex core
// cannot load on the JVM).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
