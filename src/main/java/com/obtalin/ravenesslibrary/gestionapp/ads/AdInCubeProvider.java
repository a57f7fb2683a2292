/*
 * Connects the AdinCube SDK to the shared ad provider interface for banners, interstitials and
 * native ads, plus a rewarded format, and handles GDPR consent. The constructor sets the app key,
 * then either asks the user for consent or replays the choice saved in consentStore. It also
 * creates an AdInCubeNativeQueue whose callbacks are forwarded to the inherited listener.
 * showBanner, requestInter and the native queue each check the app key and their enabled flag
 * first, and report a failure to the listener when a check fails or the SDK throws. The
 * interstitial at launch is shown at most once, coordinated through the interAtLaunchDone flag on
 * the shared AdsManager.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeBannerEventListener;
import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.adincube.sdk.AdinCubeRewardedEventListener;
import com.adincube.sdk.AdinCubeUserConsentEventListener;
import com.adincube.sdk.BannerView;
import com.adincube.sdk.NativeAd;
import com.obtalin.ravenesslibrary.core.ApiException;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class AdInCubeProvider extends AdProvider {
    /**
     * Persists the user's consent answer between launches; it is read in the constructor and
     * written by setGrpdAccepted.
     */
    ParamStore consentStore;
    AdsManager gestionPub;
    /**
     * Copied from config and cleared after the first cached interstitial, so this provider tries
     * the launch interstitial at most once.
     */
    boolean interAtLaunch;
    public List<NativeAd> nativeAds = new ArrayList<>();
    private BannerView bannerView;
    /**
     * Public switch read when showBanner creates the view: true uses the SDK's automatic size,
     * false picks one of two fixed sizes.
     */
    public boolean autoSizeBanner = false;
    /**
     * Kept as a field because the banner load callback adds the view here later, after showBanner
     * has returned.
     */
    LinearLayout bannerContainer;
    AdInCubeNativeQueue nativeQueue;
    public interface GdprListener {
        void onGrpdResult(boolean accepted);
    }

    public interface InterstitialListener {
        void onAdReady();
        void onAdClosed();
    }

    public AdInCubeProvider(AdsManager gestionPub, Activity activity, ParamGestionApp config, ParamStore consentStore, GdprListener gdprListener) {
        super(activity, config);
        this.interAtLaunch = config.ADINCUBE_INTER_AT_LAUNCH;
        this.consentStore = consentStore;
        this.gestionPub = gestionPub;
        Log.i("MY_DEBUG", "MyAdInCube: appKey=" + config.ADINCUBE_APP_KEY);

        // Without an app key, no key or consent is sent to the SDK, and every ad method below
        // fails its own key check.
        if (!config.ADINCUBE_APP_KEY.equals("")) {
            try {
                AdinCube.setAppKey(config.ADINCUBE_APP_KEY);

                // GDPR
                if (config.ADINCUBE_GRPD&&!consentStore.isAccepted()) {//consentement nécessaire
                    AdinCube.UserConsent.setEventListener(new AdinCubeUserConsentEventListener() {
                        @Override
                        public void onAccepted() {
                            gdprListener.onGrpdResult(true);
                            setGrpdAccepted(true);
                        }

                        @Override
                        public void onDeclined() {
                            gdprListener.onGrpdResult(false);
                            setGrpdAccepted(false);
                        }

                        @Override
                        public void onError(String s) {
                        }
                    });
                    AdinCube.UserConsent.ask(activity);
                } else {
                    // When isNotified or isAccepted is true, the stored isAccepted value is passed
                    // to the SDK through setGrpdAccepted; when both are false, nothing is sent.
                    if(consentStore.isNotified()||consentStore.isAccepted()) setGrpdAccepted(consentStore.isAccepted());
                }

            } catch (Exception e) {

            }

        }

        // These callbacks call the inherited listener without a null check, so a listener has to
        // be set before native results arrive.
        nativeQueue = new AdInCubeNativeQueue(activity, config);
        nativeQueue.setListener(new AdInCubeNativeQueue.NativeListener() {
            @Override
            public void onLoaded(boolean forNativeInter, List<ObjRecyclerView> ads) {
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

    }

    /**
     * Saves the answer first, then tells the SDK; any exception is ignored, so if only the SDK
     * call throws, the saved answer stays in consentStore.
     */
    public void setGrpdAccepted(boolean accepted) {
        Log.i("MY_DEBUG", "MyAdInCube.setGrpdAccepted=" + accepted);

        try {
            consentStore.setAccepted(accepted);

            if (accepted) {
                AdinCube.UserConsent.setAccepted(activity);
            } else {
                AdinCube.UserConsent.setDeclined(activity);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showBanner(LinearLayout bannerContainer) {
        Log.i("MY_DEBUG", "MyAdInCube.launchBanner");
        this.bannerContainer = bannerContainer;

        try {
            if (config.ADINCUBE_APP_KEY.equals("")) throw new ApiException("MyAdInCube pas d'bannerId adincube");
            if (!config.ADINCUBE_BANNER_ENABLED) throw new ApiException("MyAdInCube banner disabled");

            // The view is created again on every showBanner call, replacing any earlier
            // bannerView.
            if (autoSizeBanner) {
                bannerView = AdinCube.Banner.createView(activity, AdinCube.Banner.Size.BANNER_AUTO);
            } else {
                // Uses 728x90 when fitsWidth(728) returns true, otherwise 320x50.
                bannerView = AdinCube.Banner.createView(activity, fitsWidth(728) ? AdinCube.Banner.Size.BANNER_728x90 : AdinCube.Banner.Size.BANNER_320x50);
            }

            Log.i("MY_DEBUG", "MyAdInCube.setBannerAutoSize=" + autoSizeBanner);
            AdinCube.Banner.setEventListener(bannerView, new AdinCubeBannerEventListener() {
                @Override
                public void onAdLoaded(BannerView view) {
                    Log.i("MY_DEBUG", "MyAdInCube.launchBanner.onAdLoaded");
                    // Clears the container before adding, so a reload replaces the old banner
                    // instead of stacking a second one beside it.
                    AdInCubeProvider.this.bannerContainer.removeAllViews();
                    AdInCubeProvider.this.bannerContainer.addView(view);
                }

                @Override
                public void onLoadError(BannerView view, String message) {
                    Log.i("MY_DEBUG", "MyAdInCube.launchBanner.onLoadError:" + message);
                    if (listener != null) {
                        listener.onBannerFailed();
                    }
                }

                @Override
                public void onError(BannerView view, String message) {
                    Log.i("MY_DEBUG", "MyAdInCube.launchBanner.onError:" + message);
                    if (listener != null) {
                        listener.onBannerFailed();
                    }
                }

                @Override
                public void onAdShown(BannerView view) {
                }

                @Override
                public void onAdClicked(BannerView view) {
                    listener.onBannerClicked();

                }
            });
            AdinCube.Banner.load(bannerView);
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyAdInCube.launchBanner.error=" + e.getMessage());
            if (listener != null) {
                listener.onBannerFailed();
            }

        }
    }


    /**
     * Returns true only when a key is set, the format is enabled and the SDK reports an
     * interstitial ready; a thrown exception also yields false.
     */
    public boolean showInterstitial() {
        try {
            if (config.ADINCUBE_APP_KEY.equals("") || !config.ADINCUBE_INTER_ENABLED) {
                Log.i("MY_DEBUG", "MyAdInCube.showInter.false");
                return false;
            }

            boolean isLoaded = AdinCube.Interstitial.isReady(activity);
            if (isLoaded) {
                AdinCube.Interstitial.show(activity);
                Log.i("MY_DEBUG", "MyAdInCube.showInter.true");
                return true;
            } else {
                Log.i("MY_DEBUG", "MyAdInCube.showInter.false");
                return false;
            }

        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyAdInCube.showInter.error=" + e.getMessage());
            return false;
        }
    }

    @Override
    public void requestInter() {
        Log.i("MY_DEBUG", "MyAdInCube.requestInter");

        try {
            if (config.ADINCUBE_APP_KEY.equals(""))
                throw new ApiException("MyAdInCube pas d'interEnabled adincube");
            if (!config.ADINCUBE_INTER_ENABLED)
                throw new ApiException("MyAdInCube inter disabled");

            // The listener is registered before init so that the first cached ad reaches
            // onAdCached.
            AdinCube.Interstitial.setEventListener(new AdinCubeInterstitialEventListener() {
                @Override
                public void onAdHidden() {
                    // Starts caching the next interstitial as soon as the shown one is hidden, so
                    // a later showInterstitial can find one ready.
                    AdinCube.Interstitial.init(activity);
                }

                @Override
                public void onAdClicked() {
                    listener.onInterClicked();
                }

                @Override
                public void onAdCached() {
                    Log.i("MY_DEBUG", "MyAdInCube.interstitial.onAdLoaded launchInterAtLaunch=" + interAtLaunch + " gestionPub.interAtLaunchDone=" + gestionPub.interAtLaunchDone);
                    if (listener != null) {
                        listener.onInterLoaded();
                    }

                    // launchInterAtLaunch
                    if (interAtLaunch && !gestionPub.interAtLaunchDone) {
                        Log.i("MY_DEBUG", "MyAdInCube.launchInterAtLaunch showInter");
                        if (showInterstitial()) {
                            if (listener != null) {
                                listener.onInterShownAtLaunch();
                            }
                        }
                        interAtLaunch = false;
                        gestionPub.interAtLaunchDone = true;
                    }
                }

                @Override
                public void onAdShown() {
                    if (listener != null) {
                        listener.onInterShown();
                    }
                }

                @Override
                public void onError(String s) {
                    Log.e("MY_DEBUG", "MyAdInCube.interstitial.onAdFailedToLoad:" + s);
                    if (listener != null) {
                        listener.onInterFailed();
                    }
                }
            });
            AdinCube.Interstitial.init(activity);
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyAdInCube.requestInter.error=" + e.getMessage());
            if (listener != null) {
                listener.onInterFailed();
            }

        }
    }

    @Override
    public void requestNative(boolean isForNativeInter) {
        // Native loads go through the queue, so only one AdinCube native load runs at a time.
        nativeQueue.requestNative(isForNativeInter);
    }

    /**
     * Uses the SDK's rewarded format: it fetches one now and again each time one is hidden, so
     * onAdReady can fire again after every onAdClosed.
     */
    public void setInterstitialListener(InterstitialListener interstitialListener) {
        AdinCube.Rewarded.setEventListener(new AdinCubeRewardedEventListener() {
            @Override
            public void onAdFetched() {
                interstitialListener.onAdReady();
            }

            @Override
            public void onAdHidden() {
                interstitialListener.onAdClosed();
                AdinCube.Rewarded.fetch(activity);
            }
        });
        AdinCube.Rewarded.fetch(activity);
    }
}
