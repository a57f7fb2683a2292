// Stand-in for the AdInCube SDK's entry class (not served by any registry), under the shrinker's
// names the app calls: set-up, banners, interstitials, natives, the ad-settings load and GDPR.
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

public final class a_2 {
    /** App key given at set-up; every request without one fails. */
    static String appKey = "";

    private a_2() {
    }

    /** Sets the SDK up with the app key. */
    public static void a(String key) {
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
    public static final class a_3 {
        /** Banner sizes. */
        public enum a_4 {
            BANNER_AUTO, BANNER_320x50, BANNER_728x90
        }

        private a_3() {
        }

        public static g_2 a(Context context, a_4 size) {
            return new g_2(context, size);
        }

        public static void a(g_2 view, com.adincube.sdk.b_2 listener) {
            view.listener = listener;
        }

        /** Loads the banner: it reports loaded with itself, or a load error without an app key. */
        public static void a(final g_2 view) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (view.listener == null) return;
                    if (hasKey()) {
                        view.listener.a(view);
                    } else {
                        view.listener.a(view, "no app key");
                    }
                }
            });
        }
    }

    /** Interstitials. */
    public static final class b_2 {
        static com.adincube.sdk.c_2 listener;
        static boolean loaded;

        private b_2() {
        }

        public static void a(com.adincube.sdk.c_2 l) {
            listener = l;
        }

        /** Loads an interstitial. */
        public static void a(Activity activity) {
            post(new Runnable() {
                @Override
                public void run() {
                    loaded = hasKey();
                    if (listener == null) return;
                    if (loaded) {
                        listener.a();
                    } else {
                        listener.a("no app key");
                    }
                }
            });
        }

        /** Shows the loaded interstitial: shown at once, closed right after. */
        public static void b(Activity activity) {
            if (!loaded) return;
            loaded = false;
            if (listener != null) listener.b();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.d();
                }
            });
        }

        /** Whether an interstitial is loaded. */
        public static boolean c(Activity activity) {
            return loaded;
        }
    }

    /** Native ads. */
    public static final class c_2 {
        private c_2() {
        }

        /** Loads the number of native ads the request asks for, or fails without an app key. */
        public static void a(final Context context, final i_2 request, final com.adincube.sdk.d_2 listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!hasKey()) {
                        listener.a("no app key");
                        return;
                    }
                    List<h_2> ads = new ArrayList<>();
                    for (int i = 1; i <= request.count; i++) {
                        ads.add(new h_2("AdInCube ad " + i, "Sponsored content served by the AdInCube stand-in.",
                                "Open", request.icon, request.cover, listener));
                    }
                    listener.a(ads);
                }
            });
        }

        /** Registers the ad's view: a click on it is reported as a click on the ad. */
        public static void a(ViewGroup container, final NativeAd ad) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((h_2) ad).listener.a((h_2) ad);
                }
            });
        }
    }

    /** The ad settings load, which tells when it is ready and when it is closed. */
    public static final class d_2 {
        static com.adincube.sdk.e_2 listener;

        private d_2() {
        }

        public static void a(com.adincube.sdk.e_2 l) {
            listener = l;
        }

        public static void a(Activity activity) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (hasKey() && listener != null) listener.a();
                }
            });
        }
    }

    /** GDPR consent: the decision is recorded in the SDK's preferences. */
    public static final class e_2 {
        static f_2 listener;

        private e_2() {
        }

        public static void a(f_2 l) {
            listener = l;
        }

        /** Asks for consent with a two-button dialog and answers through the listener. */
        public static void a(Activity activity) {
            new AlertDialog.Builder(activity)
                    .setMessage("Allow personalised ads?")
                    .setCancelable(false)
                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.a();
                        }
                    })
                    .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.b();
                        }
                    })
                    .show();
        }

        /** Records consent as given. */
        public static void a(Context context) {
            record(context, true);
        }

        /** Records consent as refused. */
        public static void b(Context context) {
            record(context, false);
        }

        private static void record(Context context, boolean accepted) {
            context.getSharedPreferences("adincube", Context.MODE_PRIVATE).edit()
                    .putBoolean("gdpr_consent", accepted).apply();
        }
    }
}
