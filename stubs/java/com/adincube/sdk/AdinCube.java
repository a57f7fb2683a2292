// Stand-in for the AdInCube SDK's entry class (not served by any registry): set-up, banners,
// interstitials, natives, rewarded ads and GDPR.
package com.adincube.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class AdinCube {
    /** App key given at set-up; every request without one fails. */
    static String appKey = "";

    private AdinCube() {
    }

    /** Sets the SDK up with the app key. */
    public static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }

    static boolean hasKey() {
        return !appKey.isEmpty();
    }

    /** Answers after the call returns, on the main thread, as the SDK does. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Banners. */
    public static final class Banner {
        /** Banner sizes. */
        public enum Size {
            BANNER_AUTO, BANNER_320x50, BANNER_728x90
        }

        private Banner() {
        }

        public static BannerView createView(Context context, Size size) {
            return new BannerView(context, size);
        }

        public static void setEventListener(BannerView view, AdinCubeBannerEventListener listener) {
            view.listener = listener;
        }

        /** Loads the banner: it reports loaded with itself, or a load error without an app key. */
        public static void load(final BannerView view) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (view.listener == null) return;
                    if (hasKey()) {
                        view.listener.onAdLoaded(view);
                    } else {
                        view.listener.onLoadError(view, "no app key");
                    }
                }
            });
        }
    }

    /** Interstitials. */
    public static final class Interstitial {
        static AdinCubeInterstitialEventListener listener;
        static boolean loaded;

        private Interstitial() {
        }

        public static void setEventListener(AdinCubeInterstitialEventListener l) {
            listener = l;
        }

        /** Loads an interstitial. */
        public static void init(Activity activity) {
            post(new Runnable() {
                @Override
                public void run() {
                    loaded = hasKey();
                    if (listener == null) return;
                    if (loaded) {
                        listener.onAdCached();
                    } else {
                        listener.onError("no app key");
                    }
                }
            });
        }

        /** Shows the loaded interstitial: shown at once, closed right after. */
        public static void show(Activity activity) {
            if (!loaded) return;
            loaded = false;
            if (listener != null) listener.onAdShown();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdHidden();
                }
            });
        }

        /** Whether an interstitial is loaded. */
        public static boolean isReady(Activity activity) {
            return loaded;
        }
    }

    /** Native ads. */
    public static final class Native {
        private Native() {
        }

        /** Loads the number of native ads the request asks for, or fails without an app key. */
        public static void load(final Context context, final NativeAdOptions request, final AdinCubeNativeEventListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!hasKey()) {
                        listener.onLoadError("no app key");
                        return;
                    }
                    List<NativeAd> ads = new ArrayList<>();
                    for (int i = 1; i <= request.count; i++) {
                        ads.add(new NativeAd("AdInCube ad " + i, "Sponsored content served by the AdInCube stand-in.",
                                "Open", request.icon, request.cover, listener));
                    }
                    listener.onAdLoaded(ads);
                }
            });
        }

        /** Registers the ad's view: a click on it is reported as a click on the ad. */
        public static void link(ViewGroup container, final NativeAd ad) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.listener.onAdClicked(ad);
                }
            });
        }
    }

    /** Rewarded ads, which tell when one is ready and when it is closed. */
    public static final class Rewarded {
        static AdinCubeRewardedEventListener listener;

        private Rewarded() {
        }

        public static void setEventListener(AdinCubeRewardedEventListener l) {
            listener = l;
        }

        public static void fetch(Activity activity) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (hasKey() && listener != null) listener.onAdFetched();
                }
            });
        }
    }

    /** GDPR consent: the decision is recorded in the SDK's preferences. */
    public static final class UserConsent {
        static AdinCubeUserConsentEventListener listener;

        private UserConsent() {
        }

        public static void setEventListener(AdinCubeUserConsentEventListener l) {
            listener = l;
        }

        /** Asks for consent with a two-button dialog and answers through the listener. */
        public static void ask(Activity activity) {
            new AlertDialog.Builder(activity)
                    .setMessage("Allow personalised ads?")
                    .setCancelable(false)
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.onAccepted();
                        }
                    })
                    .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.onDeclined();
                        }
                    })
                    .show();
        }

        /** Records consent as given. */
        public static void setAccepted(Context context) {
            record(context, true);
        }

        /** Records consent as refused. */
        public static void setDeclined(Context context) {
            record(context, false);
        }

        private static void record(Context context, boolean accepted) {
            context.getSharedPreferences("adincube", Context.MODE_PRIVATE).edit()
                    .putBoolean("gdpr_consent", accepted).apply();
        }
    }
}
