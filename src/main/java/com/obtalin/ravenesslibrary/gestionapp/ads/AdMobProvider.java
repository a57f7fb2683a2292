/*
 * Connects Google AdMob to the shared ad provider interface for banners, interstitials and native
 * ads, using ad unit ids and limits read from ParamGestionApp. Each method first checks that its
 * unit id is non-empty and reports to the inherited listener when it fails. Interstitials are
 * requested again after every close. The first one loaded may be shown at launch once, guarded by
 * the interAtLaunchDone flag shared on AdsManager. Each native request uses a new
 * AdMobNativeLoader, and ads not meant for a native interstitial are also kept in nativeAds.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obtalin.ravenesslibrary.core.ApiException;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class AdMobProvider extends AdProvider {
    AdsManager gestionPub;
    boolean interAtLaunch;
    String bannerId;
    String interId;
    int maxNative;
    String nativeId;
    /**
     * Grows with every native load not meant for an interstitial; nothing in this class removes
     * items.
     */
    public List<ObjRecyclerView> nativeAds = new ArrayList<>();
    /**
     * Passed to each native loader as the AdChoices placement; it is public so that callers can
     * change it before requesting.
     */
    public int adChoicesPlacement = 1;
    /**
     * Both ids are added as test devices to every banner, interstitial and native request.
     */
    String testDeviceA = "1914614A4CF478D62E18C6E66D139F67";
    String testDeviceB = "9F227C7B416FEBA2DFA53450663736F6";
    LinearLayout bannerContainer;
    private InterstitialAd interstitial;
    /**
     * Settings are read from this field; the superclass constructor receives null as its config.
     */
    ParamGestionApp config;

    public AdMobProvider(AdsManager gestionPub, Activity activity, ParamGestionApp config) {
        super(activity, null);
        this.interAtLaunch = config.ADMOB_INTER_AT_LAUNCH;
        this.config = config;
        this.gestionPub = gestionPub;
        this.bannerId = config.ADMOB_BANNER;
        this.maxNative = config.ADMOB_MAX_NATIVE;
        this.interId = config.ADMOB_INTER;
        this.nativeId = config.ADMOB_NATIVE;
        Log.i("MY_DEBUG", "MyAdMob: bannerEnabled=" + bannerId + " interEnabled=" + interId + " native_id=" + nativeId + " launchInterAtLaunch=" + interAtLaunch);
    }

    @Override
    public void showBanner(LinearLayout bannerContainer) {
        Log.i("MY_DEBUG", "MyAdMob launchBanner");
        this.bannerContainer = bannerContainer;

        try {
            // An empty id throws into the catch, which reports onBannerFailed.
            if (bannerId.equals("")) throw new ApiException("pas d'bannerEnabled admob");
            AdView adView = new AdView(activity);
            // Always the standard banner size; there is no width-based choice here.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerId);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("MY_DEBUG", "MyAdMob.onAdFailedToLoad");
                    if (listener != null) {
                        listener.onBannerFailed();
                    }
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    Log.i("MY_DEBUG", "MyAdMob.onAdLoaded");
                    // Removes the previous banner before adding, so repeated loads replace it.
                    AdMobProvider.this.bannerContainer.removeAllViews();
                    AdMobProvider.this.bannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked() {
                    listener.onBannerClicked();
                }
            });
            adView.loadAd(new AdRequest.Builder().addTestDevice(testDeviceB).addTestDevice(testDeviceA).build());
        } catch (Exception e) {
            if (listener != null) {
                listener.onBannerFailed();
            }
        }
    }

    /**
     * Returns false when requestInter was never called, threw before creating the ad, or the ad
     * has not finished loading.
     */
    public boolean showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            Log.i("MY_DEBUG", "MyAdMob.showInter.true");
            return true;
        }
        Log.i("MY_DEBUG", "MyAdMob.showInter.false");
        return false;
    }

    @Override
    public void requestInter() {
        Log.i("MY_DEBUG", "MyAdMob.requestInter ");
        try {
            if (interId.equals("")) throw new ApiException("pas d'interEnabled admob");

            // Each call replaces the previous interstitial object, so showInterstitial only ever sees
            // the newest one.
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(interId);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceB).addTestDevice(testDeviceA).build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MY_DEBUG", "MyAdMob.interstitial.onAdFailedToLoad");
                    if (listener != null) {
                        listener.onInterFailed();
                    }
                }

                @Override
                public void onAdClicked() {
                    listener.onInterClicked();
                }

                @Override
                public void onAdClosed() {
                    // A new interstitial is requested after each close, so one can be ready for
                    // the next showInterstitial.
                    requestInter();
                }

                @Override
                public void onAdOpened() {
                    if (listener != null) {
                        listener.onInterShown();
                    }
                }

                @Override
                public void onAdLoaded()
                {
                    Log.i("MY_DEBUG", "MyAdMob.interstitial.onAdLoaded launchInterAtLaunch=" + interAtLaunch + " gestionPub.interAtLaunchDone=" + gestionPub.interAtLaunchDone);
                    if (listener != null) {
                        listener.onInterLoaded();
                    }

                    // showInterAtLaunch si le test exige
                    if (interAtLaunch && !gestionPub.interAtLaunchDone) {
                        Log.i("MY_DEBUG", "MyAdMob.launchInterAtLaunch showInter");
                        if (showInterstitial()) {
                            if (listener != null) {
                                listener.onInterShownAtLaunch();
                            }
                        }
                        interAtLaunch = false;
                        gestionPub.interAtLaunchDone = true;
                    }
                }
            });

        } catch (ApiException e) {
            if (listener != null) {
                listener.onInterFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onInterFailed();
            }
        }
    }

    @Override
    public void requestNative(boolean isForNativeInter) {
        Log.i("MY_DEBUG", "MyAdmob: getNative isForNativeInter=" + isForNativeInter);

        try {
            // Checked here too so that an empty id is reported without creating a loader.
            if (nativeId.equals("")) throw new ApiException("pas native_id Admob ");

            // A fresh loader per request keeps each batch's collected ads and delivery flag apart
            // from the others.
            AdMobNativeLoader nativeLoader = new AdMobNativeLoader();
            nativeLoader.loadNative(isForNativeInter, nativeId, adChoicesPlacement, activity, testDeviceB, testDeviceA,config.ADMOB_MAX_NATIVE, new AdMobNativeLoader.NativeLoadListener() {
                @Override
                public void onLoaded(boolean forNativeInter, List<ObjRecyclerView> ads) {
                    // Ads for a native interstitial are passed on but not kept in nativeAds.
                    if(!forNativeInter){
                        nativeAds.addAll(ads);
                    }
                    listener.onNativeLoaded(forNativeInter,ads);

                }
                @Override
                public void onError(boolean forNativeInter, String error) {
                    listener.onNativeError(forNativeInter,error);

                }
                @Override
                public void onClicked() {
                    listener.onNativeClicked();

                }
            });
        } catch (ApiException e) {
            if (listener != null) {
                listener.onNativeError(isForNativeInter,e.getMessage());
            }
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyAdmob: Native  isForNativeInter=" + isForNativeInter + "   Exception:" + e.getMessage());
            if (listener != null) {
                listener.onNativeError(isForNativeInter,e.getMessage());
            }
        }
    }

}
