/*
 * Serializes native ad loads from the AdinCube SDK. Each requestNative call adds a request to a
 * first-in, first-out list, and processQueue starts the head request only when no load is running.
 * loadNative checks the app key and the native-enabled flag, asks the SDK for up to
 * ADINCUBE_MAX_NATIVE ads with icon and cover, wraps each result in an ObjRecyclerView and reports
 * it to the single NativeListener. Every way out of a load (success, empty result, SDK error or
 * thrown exception) clears the loading flag and calls processQueue again, so the next waiting
 * request starts. The forNativeInter flag travels unchanged from request to callback.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.util.Log;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeNativeEventListener;
import com.adincube.sdk.NativeAd;
import com.adincube.sdk.NativeAdOptions;
import com.obtalin.ravenesslibrary.core.ApiException;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class AdInCubeNativeQueue {
    /**
     * Optional: every callback checks it for null, so results are dropped when no listener has
     * been set.
     */
    protected NativeListener listener = null;
    Activity activity;
    ParamGestionApp config;
    /**
     * True from the moment a request is taken off the list until its load ends; while it is true,
     * processQueue leaves new requests waiting.
     */
    boolean loading = false;

    List<NativeRequest> requestQueue = new ArrayList<>();
    /**
     * Holds the request being loaded; only its forNativeInter flag is read.
     */
    NativeRequest currentRequest;

    public class NativeRequest {
        public boolean forNativeInter;
    }

    public interface NativeListener {
        void onLoaded(boolean forNativeInter, List<ObjRecyclerView> ads);
        void onError(boolean forNativeInter, String error);
        void onClicked();
    }
    public AdInCubeNativeQueue(Activity activity, ParamGestionApp config) {
        this.activity = activity;
        this.config = config;
    }

    public void setListener(NativeListener nativeListener) {
        listener = nativeListener;
    }

    /**
     * Example: two calls in a row, true then false, start the true load at once; the false load
     * starts from the first load's completion callback.
     */
    public void requestNative(boolean forNativeInter) {
        NativeRequest request = new NativeRequest();
        request.forNativeInter = forNativeInter;
        requestQueue.add(request);
        processQueue();
    }

    // une seule requête native à la fois, les suivantes attendent dans la file
    private void processQueue() {
        if (loading) return;
        if (requestQueue.isEmpty()) return;

        loading = true;
        // Taking index 0 and removing it keeps the order first-in, first-out.
        currentRequest = requestQueue.get(0);
        requestQueue.remove(0);
        loadNative(currentRequest.forNativeInter);
    }


    private void loadNative(boolean isForNativeInter) {
        Log.i("MY_DEBUG", "MyAdInCube getNative isForNativeInter=" + isForNativeInter);

        try {
            // Both checks throw into the catch below, so a missing key or a disabled native format
            // is reported through onError and the queue still moves on.
            if (config.ADINCUBE_APP_KEY.equals("")) throw new ApiException("pas appkey adincube native");
            if (!config.ADINCUBE_NATIVE_ENABLED) throw new ApiException("MyAdInCube native disabled");

            NativeAdOptions adRequest = new NativeAdOptions.Builder().setNbAds(config.ADINCUBE_MAX_NATIVE).withIcon().withCover().build();
            AdinCube.Native.load(activity, adRequest, new AdinCubeNativeEventListener() {
                @Override
                public void onAdLoaded(List<NativeAd> ads) {
                    Log.i("MY_DEBUG", "MyAdInCube  getNative isForNativeInter=" + isForNativeInter + " onAdLoaded");
                    // An empty success is reported as an error with an empty message.
                    if (ads.isEmpty()) {
                        if (listener != null) listener.onError(isForNativeInter, "");
                    } else {
                        List<ObjRecyclerView> newList = new ArrayList<>();
                        for (NativeAd adAdInCube : ads) {
                            ObjRecyclerView obj = new ObjRecyclerView();
                            obj.adAdInCube = adAdInCube;
                            newList.add(obj);
                        }
                        if (listener != null) listener.onLoaded(isForNativeInter, newList);
                    }
                    // Reset before processQueue, or the next request would see this load's flag
                    // and stay waiting.
                    loading = false;
                    processQueue();

                }

                @Override
                public void onLoadError(String message) {
                    Log.e("MY_DEBUG", "MyAdInCube getNative isForNativeInter=" + isForNativeInter + " onError=" + message);
                    if (listener != null) listener.onError(isForNativeInter,message);
                    loading = false;
                    processQueue();
                }

                @Override
                public void onAdClicked(NativeAd nativeAd) {
                    // Clicks do not touch the queue state; they can arrive after the load has
                    // finished.
                    if (listener != null) listener.onClicked();
                }
            });
            Log.i("MY_DEBUG", "MyAdInCube getNative isForNativeInter=" + isForNativeInter + " loadAd");

        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyAdInCube Native  isForNativeInter=" + isForNativeInter + " Exception:" + e.getMessage());
            if (listener != null) {
                listener.onError(isForNativeInter,e.getMessage());
            }
            // A synchronous failure frees the queue the same way the asynchronous callbacks do.
            loading = false;
            processQueue();
        }
    }



}
