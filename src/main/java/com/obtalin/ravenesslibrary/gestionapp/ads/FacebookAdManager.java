/*
 * Loads Audience Network banners, interstitials and natives for one placement and forwards each
 * SDK callback to the inherited listener. showBanner and requestInter each keep a single live ad
 * in a field and destroy the old one before building a new one. requestNative builds a new
 * NativeAd on each call and returns it as a one-row list. Every failure, whether an SDK error or
 * an exception thrown during setup, ends in the matching listener failure call. The launch
 * interstitial is coordinated with AdsManager through gestionPub.interAtLaunchDone, which this
 * class reads and then sets once its own launch attempt ends.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obtalin.ravenesslibrary.core.ApiException;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook Audience Network provider for one placement (1 or 2), each with its own unit ids. As
 * with AdMob, an empty id turns that format off and reports failure through the listener.
 * Natives of placement 1 are carried in adFb1, those of placement 2 in adFb2.
 */
public class FacebookAdManager extends AdProvider {
    /**
     * The manager whose interAtLaunchDone flag is read and set when an interstitial finishes
     * loading.
     */
    AdsManager gestionPub;
    /**
     * Picks the row field that a loaded native goes into: 1 gives adFb1, and any other value gives
     * adFb2.
     */
    int placement;
    String bannerId;
    String interId;
    String nativeId;
    /**
     * Cleared after the first interstitial load that finds the launch flag unset, so later loads,
     * including the reload after each close, do not show automatically.
     */
    boolean interAtLaunch;
    /**
     * The banner callback reads this field rather than the argument, so a load always lands in the
     * container from the latest showBanner call.
     */
    LinearLayout bannerContainer;
    private AdView bannerView;
    private InterstitialAd interstitial;

    public FacebookAdManager(AdsManager gestionPub, int placement, Activity activity, String bannerId, String interId, String nativeId, boolean interAtLaunch) {
        super(activity, null);
        this.gestionPub = gestionPub;
        this.placement = placement;
        this.bannerId = bannerId;
        this.interId = interId;
        this.nativeId = nativeId;
        this.interAtLaunch = interAtLaunch;
        Log.i("MY_DEBUG", "MyFacebook" + placement + ": banner=" + bannerId + " inter=" + interId + " native=" + nativeId + " launchInterAtLaunch=" + interAtLaunch);
    }

    @Override
    public void showBanner(LinearLayout bannerContainer) {
        Log.i("MY_DEBUG", "MyFacebook" + placement + " launchBanner");
        this.bannerContainer = bannerContainer;

        try {
            // A null id also ends in the catch below, through the NullPointerException thrown by
            // equals, and so also reports onBannerFailed.
            if (bannerId.equals("")) throw new ApiException("pas de banner facebook");
            // Only the newest banner is kept; the previous one is destroyed before it is replaced.
            if (bannerView != null) bannerView.destroy();
            final AdView adView = new AdView(activity, bannerId, AdSize.BANNER_HEIGHT_50);
            bannerView = adView;
            // com.facebook.ads.AdListener is named in full: the simple name is AdProvider's own.
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.i("MY_DEBUG", "MyFacebook" + placement + ".banner.onError:" + adError.getErrorMessage());
                    if (listener != null) {
                        listener.onBannerFailed();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Clearing the container before adding stops repeated loads from stacking
                    // banners; a failed load never reaches here, so the container keeps whatever
                    // it held before.
                    FacebookAdManager.this.bannerContainer.removeAllViews();
                    FacebookAdManager.this.bannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (listener != null) {
                        listener.onBannerClicked();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Loading is asynchronous; the result arrives only through the listener set above,
            // which is why it is attached before this call.
            adView.loadAd();
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyFacebook" + placement + ".launchBanner.error=" + e.getMessage());
            if (listener != null) {
                listener.onBannerFailed();
            }
        }
    }

    /**
     * Shows only an interstitial that has finished loading; false when none is ready.
     */
    public boolean showInterstitial() {
        // isAdLoaded is false while a load is pending or after it failed, so the call returns
        // false rather than showing nothing.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
            Log.i("MY_DEBUG", "MyFacebook" + placement + ".showInter.true");
            return true;
        }
        Log.i("MY_DEBUG", "MyFacebook" + placement + ".showInter.false");
        return false;
    }

    @Override
    public void requestInter() {
        Log.i("MY_DEBUG", "MyFacebook" + placement + ".requestInter");
        try {
            // As with the banner, an empty or null id becomes onInterFailed through the catch.
            if (interId.equals("")) throw new ApiException("pas d'inter facebook");

            // Each call replaces the previous interstitial, so showInterstitial only sees the
            // newest one.
            if (interstitial != null) interstitial.destroy();
            interstitial = new InterstitialAd(activity, interId);
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (listener != null) {
                        listener.onInterShown();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (listener != null) {
                        listener.onInterDismissed();
                    }
                    // A new one is requested after each close, so one can be ready for the next
                    // showInterstitial.
                    requestInter();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MY_DEBUG", "MyFacebook" + placement + ".interstitial.onError:" + adError.getErrorMessage());
                    if (listener != null) {
                        listener.onInterFailed();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG", "MyFacebook" + placement + ".interstitial.onAdLoaded launchInterAtLaunch=" + interAtLaunch + " gestionPub.interAtLaunchDone=" + gestionPub.interAtLaunchDone);
                    if (listener != null) {
                        listener.onInterLoaded();
                    }
                    // Example: interAtLaunch is true and the flag is false, so the ad is shown if
                    // ready, and then both flags flip; the reload after that ad is dismissed finds
                    // interAtLaunch false and only stays loaded.
                    if (interAtLaunch && !gestionPub.interAtLaunchDone) {
                        if (showInterstitial()) {
                            if (listener != null) {
                                listener.onInterShownAtLaunch();
                            }
                        }
                        // Both flags are set even when showInterstitial returned false, so a
                        // failed launch show is not retried on a later load.
                        interAtLaunch = false;
                        gestionPub.interAtLaunchDone = true;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (listener != null) {
                        listener.onInterClicked();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitial.loadAd();
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyFacebook" + placement + ".requestInter.error=" + e.getMessage());
            if (listener != null) {
                listener.onInterFailed();
            }
        }
    }

    @Override
    public void requestNative(final boolean isForNativeInter) {
        Log.i("MY_DEBUG", "MyFacebook" + placement + ": getNative isForNativeInter=" + isForNativeInter);
        try {
            if (nativeId.equals("")) throw new ApiException("pas de native facebook");

            // Not stored in a field; the final local is captured by onAdLoaded, so several native
            // requests can be in flight at once.
            final NativeAd nativeAd = new NativeAd(activity, nativeId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MY_DEBUG", "MyFacebook" + placement + ": getNative onError=" + adError.getErrorCode() + " " + adError.getErrorMessage());
                    if (listener != null) {
                        listener.onNativeError(isForNativeInter, adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Wrapped as a one-row list, the form that listener.onNativeLoaded takes.
                    ObjRecyclerView obj = new ObjRecyclerView();
                    if (placement == 1) {
                        obj.adFb1 = nativeAd;
                    } else {
                        obj.adFb2 = nativeAd;
                    }
                    List<ObjRecyclerView> newList = new ArrayList<>();
                    newList.add(obj);
                    if (listener != null) {
                        listener.onNativeLoaded(isForNativeInter, newList);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (listener != null) {
                        listener.onNativeClicked();
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyFacebook" + placement + ": Native isForNativeInter=" + isForNativeInter + " Exception:" + e.getMessage());
            if (listener != null) {
                // isForNativeInter is passed back so the caller can tell which kind of native
                // request failed.
                listener.onNativeError(isForNativeInter, e.getMessage());
            }
        }
    }
}
