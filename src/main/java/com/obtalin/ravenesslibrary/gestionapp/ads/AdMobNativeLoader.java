/*
 * Loads a batch of AdMob native content ads for one request and delivers them as ObjRecyclerView
 * items through a NativeLoadListener. loadNative builds an AdLoader with muted video and the given
 * AdChoices placement, adds two test devices, and asks for up to maxNative ads. Ads are collected
 * in loadedAds. The content callback sends the whole list once loading has ended; the failure
 * callback sends whatever was collected or, if nothing was, an error. AdMobProvider creates a new
 * instance per request, and loadedAds and delivered are never reset.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtalin.ravenesslibrary.core.ApiException;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdMobNativeLoader {
    /**
     * Every ad received by this loader, in arrival order; both delivery paths wrap all of them.
     */
    public List<NativeContentAd> loadedAds = new ArrayList<>();
    protected NativeLoadListener listener = null;
    AdLoader adLoader = null;
    /**
     * Set by the first delivery from the content callback so that later content callbacks send
     * nothing; the failure path neither reads nor sets it.
     */
    boolean delivered = false;

    public void loadNative(
            boolean isForNativeInter,
            String nativeId,
            int adChoicesPlacement,
            Context context,
            String testDeviceB,
            String testDeviceA,
            int maxNative,
            NativeLoadListener listener
    ) {
        Log.i("MY_DEBUG", "MyAdmob: getNative isForNativeInter=" + isForNativeInter);
        // Stored before any check so that the errors caught below reach this listener.
        this.listener = listener;

        try {
            // An empty id throws ApiException, which is caught below and reported through onError
            // with this message.
            if (nativeId.equals("")) throw new ApiException("pas native_id Admob ");

            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            // The AdChoices placement comes from the caller; AdMobProvider passes its
            // adChoicesPlacement field, which defaults to 1.
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(adChoicesPlacement).build();


            adLoader = new AdLoader.Builder(context, nativeId).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd adAdmob) {
                    if (adLoader != null)
                        Log.i("MY_DEBUG", "MyAdmob: getNative onAdLoaded  isForNativeInter=" + isForNativeInter + "  adLoader.isLoading=" + adLoader.isLoading());
                    loadedAds.add(adAdmob);
                    // This callback runs once per ad. The ads are stored until isLoading() turns
                    // false, then all of them are delivered. Example: maxNative=3, ads 1 and 2
                    // arrive while loading, ad 3 after; ads 1, 2 and 3 are sent together.
                    // adLoader is null until build() returns, so any callback before that is only
                    // stored.
                    if (adLoader == null || adLoader.isLoading() || delivered)
                        return;

                    // livre une seule fois, quand le chargement est terminé
                    delivered = true;
                    List<ObjRecyclerView> newList = new ArrayList<>();
                    for (NativeContentAd loadedAd : loadedAds) {
                        ObjRecyclerView obj = new ObjRecyclerView();
                        obj.adAdmob = loadedAd;
                        newList.add(obj);
                    }
                    AdMobNativeLoader.this.listener.onLoaded(isForNativeInter, newList);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    AdMobNativeLoader.this.listener.onClicked();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MY_DEBUG", "MyAdmob: getNative  isForNativeInter=" + isForNativeInter + "   onError=" + errorCode);

                    // loadedAds ne contient rien, on envoie l'erreur
                    if (loadedAds.isEmpty()) {
                        AdMobNativeLoader.this.listener.onError(isForNativeInter, String.valueOf(errorCode));

                        // loadedAds contient des éléments, même s'il y en a moins : on les envoie
                    } else {
                        List<ObjRecyclerView> newList = new ArrayList<>();
                        for (NativeContentAd adAdmob : loadedAds) {
                            ObjRecyclerView obj = new ObjRecyclerView();
                            obj.adAdmob = adAdmob;
                            newList.add(obj);
                        }
                        AdMobNativeLoader.this.listener.onLoaded(isForNativeInter, newList);
                    }
                }
            }).withNativeAdOptions(adOptions).build();


            // The count limits how many ads this single request asks for.
            adLoader.loadAds(new AdRequest.Builder().addTestDevice(testDeviceB).addTestDevice(testDeviceA).build(), maxNative);
            Log.i("MY_DEBUG", "MyAdmob: getNative  isForNativeInter=" + isForNativeInter + "   loadAd");

        } catch (ApiException e) {
            if (this.listener != null) {
                this.listener.onError(isForNativeInter, e.getMessage());
            }
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyAdmob: Native  isForNativeInter=" + isForNativeInter + "   Exception:" + e.getMessage());
            if (this.listener != null) {
                this.listener.onError(isForNativeInter, e.getMessage());
            }
        }
    }

    public interface NativeLoadListener {
        void onLoaded(boolean forNativeInter, List<ObjRecyclerView> ads);
        void onError(boolean forNativeInter, String error);
        void onClicked();
    }
}
