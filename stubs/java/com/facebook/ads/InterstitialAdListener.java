// Stand-in for Facebook Audience Network's InterstitialAdListener (5.6.0 is served, but its dex
// core cannot load on the JVM).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
