/*
 * Base class for each ad network: it keeps the host activity and the shared ParamGestionApp, and
 * lets a caller request a banner into a given layout, an interstitial, or native ads. Results come
 * back only through the AdListener set with setListener, and that listener is null until then.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.List;

public abstract class AdProvider {
    protected AdListener listener = null;
    protected Activity activity;
    protected ParamGestionApp config;

    public AdProvider(Activity activity, ParamGestionApp params) {
        this.activity = activity;
        this.config = params;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels with the display density and compares the result with the screen width
     * in pixels. For example, 320 dp at density 2.0 needs at least 640 px of width.
     */
    protected boolean fitsWidth(int dp) {
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
        return activity.getResources().getDisplayMetrics().widthPixels>=pixels;
    }

    public abstract void requestInter();
    public abstract void showBanner(LinearLayout bannerLayout);
    public abstract void requestNative(boolean isInter);

    /**
     * The isInter flag on the native callbacks echoes the argument given to requestNative. The
     * manager uses it to tell natives meant for interstitial use from natives meant for the list.
     */
    public interface AdListener{
        public void onInterFailed();
        public void onInterShown();
        public void onBannerFailed();
        public void onBannerLoaded();
        public void onBannerClosed();
        public void onInterDismissed();
        public void onNativeLoaded(boolean isInter, List<ObjRecyclerView> items);
        public void onNativeError(boolean isInter, String errorMessage);
        public void hideKeyboard();
        public void resetActionCount();
        // Clicks and loads need no answer unless a listener wants one.
        public default void onBannerClicked() {}
        public default void onInterClicked() {}
        public default void onInterLoaded() {}
        public default void onInterShownAtLaunch() {}
        public default void onNativeClicked() {}
    }
}
