/*
 * Coordinates five ad networks for one activity. It builds each provider lazily on first use and
 * asks the configured one for banners, interstitials and natives. When a provider reports a
 * failure through its listener, the manager asks the next network chosen by getNextRegie, and it
 * stops when that returns an empty string. showAds starts the launch requests, subject to
 * launch-count thresholds, and registerAction counts user actions and calls showInter on the first
 * and recurring thresholds. Loaded natives go to AdsCallback, while natives for interstitial use
 * are kept and cycled by showInter. removeAds makes showAds, showInter and registerAction no-ops.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.AutoPromoProvider;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import lib.ui.keyboard.visibility.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    /**
     * Holds the params only when UPDATE_APP_NATIVE is set, in which case the constructor attaches
     * them to a native block. Otherwise it stays null.
     */
    public ParamGestionApp updateAppParams = null;

    /**
     * Filled only by getIncubeProvider. showInter tests it for null, so this network joins the
     * interstitial chain only once something has created it.
     */
    public AdInCubeProvider incubeProvider = null;
    public int adChoicesPlacement = 1;
    public boolean autoSizeBanner = false;
    public boolean bannerEnabled = false;
    /**
     * Set by the first provider that reaches its interstitial-at-launch step, so only one
     * interstitial is shown at launch.
     */
    public boolean interAtLaunchDone = false;

    /**
     * Once true, showAds, showInter and registerAction return at once. The constructor value can
     * disable ads from the start.
     */
    boolean adsRemoved;
    AdInCubeProvider.InterstitialListener interstitialListener;
    AdInCubeProvider.GdprListener gdprListener;

    private Activity activity;
    private ParamGestionApp params;
    /**
     * View ids of the three banner containers; getBannerPosition picks one of them from
     * BANNIERE_POSITION.
     */
    private int positionBottom, positionMiddle, positionTop;

    protected AdsCallback callback;
    /**
     * ratingDisplayed blocks the launch interstitial in showAds. onlyBanner skips every
     * interstitial and native request there, leaving only the banner.
     */
    private boolean ratingDisplayed,  onlyBanner;

    /**
     * hasNativeAd becomes true once an in-list native load returns at least one item, and
     * requestNative falls back to a banner only while it is still false. nativeInterShown limits
     * the at-launch native interstitial in addNativeAd to a single showing.
     */
    boolean hasNativeAd = false, nativeInterShown = false;

    private FacebookAdManager facebookProvider       = null, facebookSecondProvider       = null;
    private AdMobProvider admobProvider           = null;
    private AutoPromoProvider autoPromoProvider       = null;

    /**
     * Supplies the launch count used by every threshold in showAds and a counter that the
     * constructor compares with NB_LAUNCH_WITHOUT_CLICK_PUB. Every provider listener resets that
     * counter when a banner loads or closes and when an interstitial is dismissed.
     */
    private ParamStore paramStore;
    private String apiLogin;
    private String apiUrl = "";

    /**
     * Fallback order used by getNextRegie. Its names must match the ones getProvider recognizes.
     */
    private List<String> regieOrder = new ArrayList<>();
    /**
     * Holds only natives loaded for interstitial use; in-list natives are passed on and never
     * stored here.
     */
    private List<ObjRecyclerView> nativeAds = new ArrayList<>();

    /**
     * Actions counted by registerAction since creation, or since resetActionCount or the at-launch
     * native interstitial moved the count forward.
     */
    private int actionCount=0;
    private int nativeCursor = 0;

    public AdsManager(Activity activity, ParamGestionApp params, int positionBottom, int positionMiddle,
                      int positionTop, boolean ratingDisplayed, String apiLogin, boolean onlyBanner,
                      boolean adsRemoved, String apiUrl, ParamStore paramStore, AdsCallback callback,
                      AdInCubeProvider.InterstitialListener interstitialListener, AdInCubeProvider.GdprListener gdprListener) {
        Log.i("MY_DEBUG", "GestionPub.hasAdsRemoved="+adsRemoved);
        // All fields are assigned before anything else because the update-app block below goes
        // through addNativeAd, which already reads params and callback.
        this.callback = callback;
        this.interstitialListener = interstitialListener;
        this.gdprListener = gdprListener;
        this.adsRemoved = adsRemoved;
        this.activity = activity;
        this.apiUrl = apiUrl;
        this.paramStore = paramStore;
        this.apiLogin = apiLogin;
        this.ratingDisplayed = ratingDisplayed;
        this.onlyBanner = onlyBanner;
        this.params = params;
        this.positionBottom = positionBottom;
        this.positionMiddle = positionMiddle;
        this.positionTop = positionTop;

        regieOrder.add("ADINCUBE");
        regieOrder.add("FACEBOOK");
        regieOrder.add("ADMOB");
        regieOrder.add("FACEBOOK2");
        regieOrder.add("AUTOPROMO");

        Log.i("MY_DEBUG", "bddParam.getNbLaunchWithoutClick=" + paramStore.getCounter());
        Log.i("MY_DEBUG", "param.NB_LAUNCH_WITHOUT_CLICK_PUB=" + params.NB_LAUNCH_WITHOUT_CLICK_PUB);
        // When the stored counter has reached the limit (for example limit 3 and counter 3),
        // natives come from AUTOPROMO instead of the configured network. A limit of 0 or less
        // turns this off. The change is written into params, so it applies to every later native
        // request.
        if(params.NB_LAUNCH_WITHOUT_CLICK_PUB>0 && paramStore.getCounter()>=params.NB_LAUNCH_WITHOUT_CLICK_PUB) {
            params.setRegieNative("AUTOPROMO");
        }

        // The update-app block is treated as an in-list native, so it reaches displayNative only
        // when NATIVE_ACTIVATE is set.
        if (params.UPDATE_APP_NATIVE) {
            updateAppParams = params;
            ObjRecyclerView bloc = new ObjRecyclerView();
            bloc.adUpdateApp = updateAppParams;
            addNativeAd(false, bloc);
        }
    }

    /**
     * Any value other than TOP or MIDDLE yields the bottom container.
     */
    private int getBannerPosition(){
        if (params.BANNIERE_POSITION.equals("TOP"))
            return positionTop;
        else if (params.BANNIERE_POSITION.equals("MIDDLE"))
            return positionMiddle;
        return positionBottom;
    }

    public void removeAds() {
        Log.i("DEBUG_MY_INAPP", "GestionPub:setAdsRemoved");
        // The banner container is emptied and collapsed only on the first call; later calls just
        // keep the flag set.
        if (!adsRemoved) {
            ((LinearLayout) activity.findViewById(getBannerPosition())).removeAllViews();
            activity.findViewById(getBannerPosition()).getLayoutParams().height = 0;
        }

        adsRemoved = true;
    }

    /**
     * Each ad kind below sits in its own try block. A failure in one, such as a null provider from
     * an unrecognized network name, does not stop the others.
     */
    public void showAds() {
        if (adsRemoved) return;
        Log.i("MY_DEBUG", "GestionPub:execute");


        int nbLaunch = this.paramStore.getLaunchCount();
        Log.i("MY_DEBUG", "GestionPub:BANNER_ACTIVATE:" + params.BANNER_ACTIVATE+":"+params.getRegieBanner()+" nbLaunch="+nbLaunch+" NB_LAUNCH_MIN_FOR_DISPLAYING_BANNER="+params.NB_LAUNCH_MIN_FOR_DISPLAYING_BANNER);
        // The banner needs BANNER_ACTIVATE and a launch count at or above the minimum. For
        // example, with a minimum of 2, a stored count of 1 shows no banner.
        if (params.BANNER_ACTIVATE && nbLaunch>=params.NB_LAUNCH_MIN_FOR_DISPLAYING_BANNER) {
            try {
                int id = getBannerPosition();
                AdProvider provider = getProvider(params.getRegieBanner());
                provider.showBanner((LinearLayout) activity.findViewById(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.i("MY_DEBUG", "GestionPub:onlyBanner:" + onlyBanner);
        if (!onlyBanner) {
            try {
                Log.i("MY_DEBUG", "GestionPub:INTER_ACTIVATE:" + params.INTER_ACTIVATE+":"+params.getRegieInter()+" ratingIsDisplayed:"+ratingDisplayed+" nbLaunch="+nbLaunch+" NB_LAUNCH_MIN_FOR_DISPLAYING_INTER="+params.NB_LAUNCH_MIN_FOR_DISPLAYING_INTER);
                // A classic interstitial is requested only when native interstitials are off, no
                // rating prompt is displayed and the launch threshold is met. Native interstitials
                // below use the same NB_LAUNCH_MIN_FOR_DISPLAYING_INTER threshold.
                if (!params.NATIVE_INTER_ACTIVATE && params.INTER_ACTIVATE && !ratingDisplayed  && nbLaunch>=params.NB_LAUNCH_MIN_FOR_DISPLAYING_INTER) {
                    AdProvider provider = getProvider(params.getRegieInter());
                    provider.requestInter();
                }
            } catch (Exception e) {
                Log.e("MY_DEBUG", "checkLaunchIntersticiel:" + e.getMessage());
            }

            try {
                Log.i("MY_DEBUG", "GestionPub:NATIVE_ACTIVATE=" + params.NATIVE_ACTIVATE + "="+params.getRegieNative()+" multipleNative=" + params.MULTIPLE_NATIVE + " first=" + params.POSITION_FIRST_NATIVE + " next=" + params.getPositionNextNative()+" nbLaunch="+nbLaunch+" NB_LAUNCH_MIN_FOR_DISPLAYING_NATIVE="+params.NB_LAUNCH_MIN_FOR_DISPLAYING_NATIVE);
                if (params.NATIVE_ACTIVATE && nbLaunch>=params.NB_LAUNCH_MIN_FOR_DISPLAYING_NATIVE) {

                    AdProvider provider = getProvider(params.getRegieNative());
                    // Both native kinds are asked of the same network, the one from
                    // getRegieNative. false requests in-list natives, and the call at the
                    // native-interstitial step passes true.
                    provider.requestNative(false);
                }
            } catch (Exception e) {
                Log.e("MY_DEBUG", "checkNative:" + e.getMessage());
            }

            try {
                Log.i("MY_DEBUG", "GestionPub:NATIVE_INTER_ACTIVATE=" + params.NATIVE_INTER_ACTIVATE + "="+params.getRegieNative()+" multipleNative=" + params.MULTIPLE_NATIVE + " first=" + params.POSITION_FIRST_NATIVE + " next=" + params.getPositionNextNative()+" nbLaunch="+nbLaunch+" NB_LAUNCH_MIN_FOR_DISPLAYING_INTER="+params.NB_LAUNCH_MIN_FOR_DISPLAYING_INTER);
                if (params.NATIVE_INTER_ACTIVATE && nbLaunch>=params.NB_LAUNCH_MIN_FOR_DISPLAYING_INTER) {
                    AdProvider provider = getProvider(params.getRegieNative());
                    provider.requestNative(true);
                }
            } catch (Exception e) {
                Log.e("MY_DEBUG", "checkNative:" + e.getMessage());
            }
        }

        // set the interstitial listener
        if (this.interstitialListener != null) {
            // Calling getIncubeProvider here creates that provider even if no ad was requested
            // from it, which lets showInter try it later.
            getIncubeProvider().setInterstitialListener(this.interstitialListener);
        }
    }
    /**
     * Native interstitials take priority when enabled and at least one is stored. The ad at
     * nativeCursor goes to displayNativeInter and the cursor advances, wrapping to the start once
     * it passes the end. For example, with 2 stored ads, successive calls show 0, 1, 0, 1.
     */
    public void showInter() {
        if (adsRemoved) return;
        try {
            if(params.NATIVE_INTER_ACTIVATE && !nativeAds.isEmpty()) {
                if(nativeCursor>=nativeAds.size()) nativeCursor=0;
                callback.displayNativeInter(nativeAds.get(nativeCursor));
                nativeCursor++;

            } else if(params.INTER_ACTIVATE) {
                // the first provider that shows an interstitial wins; otherwise fall back to auto promo
                if(facebookProvider!=null && facebookProvider.showInterstitial() ||
                        facebookSecondProvider!=null && facebookSecondProvider.showInterstitial() ||
                        admobProvider!=null && admobProvider.showInterstitial() ||
                        incubeProvider!=null && incubeProvider.showInterstitial()){
                } else if(this.autoPromoProvider!=null) this.autoPromoProvider.showInterstitial();
            }
        } catch (Exception exc) {
            Log.e("MY_DEBUG", "showInterViaAddAction");
            exc.printStackTrace();
        }
    }
    /**
     * Shows an interstitial at action INTER_FIRST and then every INTER_RECURRENT actions after it.
     * For example, FIRST 3 and RECURRENT 5 show at 3, 8 and 13. With FIRST 0, only the recurring
     * test applies, giving 5, 10 and so on, and a RECURRENT of 0 disables both branches.
     */
    public void registerAction() {
        if (this.adsRemoved) return;
        actionCount++;
        Log.i("MY_DEBUG", "addAction: nbActionEnCours=" + actionCount + " nbFirstAction=" + params.INTER_FIRST+" nbAutreAction="+params.INTER_RECURRENT);
        try {
            if (params.INTER_ACTIVATE || params.NATIVE_INTER_ACTIVATE) {
                if (params.INTER_FIRST >0 && params.INTER_RECURRENT >0 && actionCount == params.INTER_FIRST ) {
                    Log.i("MY_DEBUG", "addAction: showInter first");
                    showInter();
                } else if (params.INTER_RECURRENT >0 && (actionCount - params.INTER_FIRST) % params.INTER_RECURRENT == 0) {
                    Log.i("MY_DEBUG", "addAction: showInter autre");
                    showInter();
                }
            }
        }catch(Exception exc){
            exc.printStackTrace();
        }
    }

    /**
     * Maps a network name to its lazily created provider, or to null for an unrecognized name. In
     * that case the caller's next call on the provider throws, and every caller catches that
     * inside its own try block.
     */
    private AdProvider getProvider(String nom){
        if(nom.equals("FACEBOOK"))          return getFacebookProvider();
        if(nom.equals("FACEBOOK2"))          return getFacebookSecondProvider();
        else if(nom.equals("ADMOB"))        return getAdmobProvider();
        else if(nom.equals("ADINCUBE"))     return getIncubeProvider();
        else if(nom.equals("AUTOPROMO"))     return getAutoPromoProvider();
        else return null;
    }

    /**
     * Picks the network to try after currentRegie failed, so that after the configured network
     * regieParameter each of the other four is tried once, and an empty string ends the chain.
     * Trace with ADMOB configured: ADMOB leads to ADINCUBE, ADINCUBE to FACEBOOK, FACEBOOK to
     * FACEBOOK2 (skipping ADMOB), FACEBOOK2 to AUTOPROMO, and AUTOPROMO to the empty string. An
     * empty currentRegie starts at the first entry.
     */
    private String getNextRegie(String currentRegie, String regieParameter){
        String nextRegie = "";
        int positionParameter = regieOrder.indexOf(regieParameter);
        int positionCurrent = regieOrder.indexOf(currentRegie);
        if(currentRegie.equals("")){
            nextRegie = regieOrder.get(0);
        }else if(positionParameter == positionCurrent){
            // The failed network is the configured one, so the chain restarts at the top, or at
            // the second entry when the configured one is itself first.
            if(positionCurrent>0){
                nextRegie = regieOrder.get(0); // revenir au premier
            }else if(positionCurrent == 0){
                nextRegie = regieOrder.get(1); // suivant le premier
            }
        }else if(positionCurrent > positionParameter){
            if((positionCurrent+1)<regieOrder.size()){
                nextRegie = regieOrder.get(positionCurrent+1);
            }
        }else if(positionCurrent < positionParameter){
            if((positionCurrent+1)==positionParameter){// ne pas rappeller la regie du parametre
                if((positionCurrent+2)<regieOrder.size()){
                    nextRegie = regieOrder.get(positionCurrent+2);
                }
            }else{
                nextRegie = regieOrder.get(positionCurrent+1);
            }
        }
        Log.i("MY_DEBUG", "getNextRegie => fromRegie=" + currentRegie + " fromParam=" + regieParameter + " nextRegie=" + nextRegie);
        return nextRegie;
    }

    /**
     * Fallback step after a provider reports onInterFailed. It asks the next network for an
     * interstitial and stops quietly when none is left.
     */
    private void requestInter(String regie){
        try {
            Log.i("MY_DEBUG", "GestionPub requestInter getNextRegie");
            String nextRegie = getNextRegie(regie, params.getRegieInter());
            if(!nextRegie.equals("")){
                AdProvider provider = getProvider(nextRegie);
                provider.requestInter();
            }
        }catch(Exception exc){
            exc.printStackTrace();
        }
    }
    /**
     * Once every network has failed, the banner container is set to zero height so no empty space
     * remains.
     */
    private void requestBanner(String regie){
        try {
            Log.i("MY_DEBUG", "GestionPub requestBanner getNextRegie");
            String nextRegie = getNextRegie(regie, params.getRegieBanner());
            if(!nextRegie.equals("")){
                Log.i("MY_DEBUG", "GestionPub requestBanner=" + nextRegie);
                AdProvider provider = getProvider(nextRegie);
                provider.showBanner((LinearLayout) activity.findViewById(getBannerPosition()));
            } else {
                activity.findViewById(getBannerPosition()).getLayoutParams().height = 0;
            }
        }catch(Exception exc){
            exc.printStackTrace();
        }
    }
    /**
     * Runs both after a native error and after a successful load when more natives are wanted, so
     * the chain moves through every remaining network either way.
     */
    private void requestNative(String regie){
        try {
            Log.i("MY_DEBUG", "GestionPub requestNative getNextRegie");
            String nextRegie = getNextRegie(regie, params.getRegieNative());
            if(!nextRegie.equals("")){
                AdProvider provider = getProvider(nextRegie);
                provider.requestNative(false);
            } else if (!hasNativeAd
                    && params.BANNER_IF_NO_NATIVE_ACTIVATE && !params.BANNER_ACTIVATE) {
                // no native ad available: fall back to a banner
                requestBanner(params.getRegieBanner());
            }
        }catch(Exception exc){
            exc.printStackTrace();
        }
    }
    /**
     * Unlike requestNative, this has no banner fallback; an empty next network simply ends the
     * chain.
     */
    private void requestNativeInter(String regie){
        try {
            Log.i("MY_DEBUG", "GestionPub requestNativeInter getNextRegie");
            String nextRegie = getNextRegie(regie, params.getRegieNative());
            if(!nextRegie.equals("")){
                AdProvider provider = getProvider(nextRegie);
                provider.requestNative(true);
            }
        }catch(Exception exc){
            exc.printStackTrace();
        }
    }

    /**
     * Creates the first Facebook provider on first call, using the first set of Facebook ids, and
     * returns the same instance afterwards. Its listener routes each failure to the fallback
     * methods under the name FACEBOOK.
     */
    public FacebookAdManager getFacebookProvider() {
        if (facebookProvider==null){
            facebookProvider = new FacebookAdManager(this, 1, activity,
                    params.FACEBOOK_BANNER, params.FACEBOOK_INTER,
                    params.FACEBOOK_NATIVE, params.FACEBOOK_INTER_AT_LAUNCH);

            facebookProvider.setListener(new AdProvider.AdListener() {
                @Override
                public void onInterFailed() {
                    requestInter("FACEBOOK");
                }

                @Override
                public void onInterShown() {
                    callback.onInterShown();
                }
                @Override
                public void onBannerFailed() {
                    requestBanner("FACEBOOK");
                }
                @Override
                public void onBannerLoaded() {
                    // The counter reset here is the one the constructor compares with
                    // NB_LAUNCH_WITHOUT_CLICK_PUB.
                    paramStore.resetCounter();
                }

                @Override
                public void onBannerClosed() {
                    paramStore.resetCounter();
                }

                @Override
                public void onInterDismissed() {
                    callback.onInterDismissed();
                    paramStore.resetCounter();
                }

                @Override
                public void onNativeError(boolean isInter, String errorMessage) {
                    Log.e("MY_DEBUG", "onNativeError:" + errorMessage);
                    if (isInter)
                        requestNativeInter("FACEBOOK");
                    else
                        requestNative("FACEBOOK");
                }

                @Override
                public void onNativeLoaded(boolean isInter, List<ObjRecyclerView> adItems) {
                    // Items are delivered before the next request is made. Interstitial natives
                    // always continue the chain, so nativeAds keeps gathering ads from the
                    // networks that follow. In-list natives continue only when MULTIPLE_NATIVE or
                    // NATIVE_INTER_ACTIVATE is set.
                    for (ObjRecyclerView block: adItems) {
                        addNativeAd(isInter, block);
                    }

                    if (isInter) {
                        requestNativeInter("FACEBOOK");
                        return;
                    } else if (adItems.size() > 0)
                        hasNativeAd = true;

                    if (params.MULTIPLE_NATIVE || params.NATIVE_INTER_ACTIVATE)
                        requestNative("FACEBOOK");
                }

                @Override
                public void hideKeyboard() {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // When no view has focus, getCurrentFocus returns null, and the exception
                        // that follows is printed instead of propagating.
                        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void resetActionCount() {
                    // Setting the count to INTER_FIRST + INTER_RECURRENT makes registerAction wait
                    // a full INTER_RECURRENT actions before the next interstitial. For example, 3
                    // and 5 give 8, so the next one shows at action 13.
                    actionCount = params.INTER_FIRST + params.INTER_RECURRENT;
                }
            });
        }
        return facebookProvider;
    }

    /**
     * Wired the same way as getFacebookProvider, but with the second set of Facebook ids and the
     * name FACEBOOK2 for fallbacks. Both Facebook instances receive the same
     * FACEBOOK_INTER_AT_LAUNCH value.
     */
    public FacebookAdManager getFacebookSecondProvider(){
        if(facebookSecondProvider==null){
            facebookSecondProvider = new FacebookAdManager(this, 2, activity,
                    params.FACEBOOK_BANNER_2, params.FACEBOOK_INTER_2,
                    params.FACEBOOK_NATIVE_2, params.FACEBOOK_INTER_AT_LAUNCH);

            facebookSecondProvider.setListener(new AdProvider.AdListener() {
                @Override
                public void onInterFailed() {
                    requestInter("FACEBOOK2");
                }

                @Override
                public void onInterShown() {
                    callback.onInterShown();
                }
                @Override
                public void onBannerFailed() {
                    requestBanner("FACEBOOK2");
                }
                @Override
                public void onBannerLoaded() {
                    paramStore.resetCounter();
                }

                @Override
                public void onBannerClosed() {
                    paramStore.resetCounter();
                }

                @Override
                public void onInterDismissed() {
                    callback.onInterDismissed();
                    paramStore.resetCounter();
                }

                @Override
                public void onNativeError(boolean isInter, String errorMessage) {
                    Log.e("MY_DEBUG", "onNativeError:" + errorMessage);
                    if (isInter)
                        requestNativeInter("FACEBOOK2");
                    else
                        requestNative("FACEBOOK2");
                }

                @Override
                public void onNativeLoaded(boolean isInter, List<ObjRecyclerView> adItems) {
                    for (ObjRecyclerView block: adItems) {
                        addNativeAd(isInter, block);
                    }

                    if (isInter) {
                        requestNativeInter("FACEBOOK2");
                        return;
                    } else if (adItems.size() > 0)
                        hasNativeAd = true;

                    if (params.MULTIPLE_NATIVE || params.NATIVE_INTER_ACTIVATE)
                        requestNative("FACEBOOK2");
                }

                @Override
                public void hideKeyboard() {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void resetActionCount() {
                    actionCount = params.INTER_FIRST + params.INTER_RECURRENT;
                }
            });
        }
        return facebookSecondProvider;
    }

    /**
     * Built from the whole params object rather than from individual ids; its listener reports
     * under the name ADMOB.
     */
    public AdMobProvider getAdmobProvider() {
        if (admobProvider==null){
            admobProvider = new AdMobProvider(this, activity, params);
            // adChoicesPlacement is read only here, so changing it after the provider exists does
            // not affect it.
            admobProvider.adChoicesPlacement = adChoicesPlacement;
            admobProvider.setListener(new AdProvider.AdListener() {
                @Override
                public void onInterFailed() {
                    requestInter("ADMOB");
                }

                @Override
                public void onInterShown() {
                    callback.onInterShown();
                }
                @Override
                public void onBannerFailed() {
                    requestBanner("ADMOB");
                }
                @Override
                public void onBannerLoaded() {
                    paramStore.resetCounter();
                }

                @Override
                public void onBannerClosed() {
                    paramStore.resetCounter();
                }

                @Override
                public void onInterDismissed() {
                    callback.onInterDismissed();
                    paramStore.resetCounter();
                }

                @Override
                public void onNativeLoaded(boolean isInter, List<ObjRecyclerView> adItems) {
                    Log.i("MY_DEBUG", "GestionPub:MyAdmob:nativeAd.size()=" + adItems.size());
                    for (ObjRecyclerView block: adItems) {
                        addNativeAd(isInter, block);
                    }

                    if (isInter) {
                        requestNativeInter("ADMOB");
                        return;
                    } else if (adItems.size() > 0)
                        hasNativeAd = true;

                    if (params.MULTIPLE_NATIVE || params.NATIVE_INTER_ACTIVATE) {
                        requestNative("ADMOB");
                    }
                }

                @Override
                public void onNativeError(boolean isInter, String errorMessage) {
                    if (isInter)
                        requestNativeInter("ADMOB");
                    else
                        requestNative("ADMOB");
                }

                @Override
                public void hideKeyboard() {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void resetActionCount() {
                    actionCount = params.INTER_FIRST + params.INTER_RECURRENT;
                }
            });
        }
        return admobProvider;
    }

    /**
     * Receives paramStore and the GDPR listener given to the constructor. showAds later attaches
     * the interstitial listener to this same instance.
     */
    public AdInCubeProvider getIncubeProvider() {
        if (incubeProvider==null){
            incubeProvider = new AdInCubeProvider(this, activity, params, paramStore, gdprListener);
            // autoSizeBanner is read only here, so changing it later does not affect an existing
            // provider.
            incubeProvider.autoSizeBanner = autoSizeBanner;
            incubeProvider.setListener(new AdProvider.AdListener() {
                @Override
                public void onInterFailed() {
                    requestInter("ADINCUBE");
                }
                @Override
                public void onInterShown() {
                    callback.onInterShown();
                }

                @Override
                public void onBannerFailed() {
                    requestBanner("ADINCUBE");
                }
                @Override
                public void onBannerLoaded() {
                    paramStore.resetCounter();
                }

                @Override
                public void onBannerClosed() {
                    paramStore.resetCounter();
                }

                @Override
                public void onInterDismissed() {
                    callback.onInterDismissed();
                    paramStore.resetCounter();
                }

                @Override
                public void onNativeError(boolean isInter, String errorMessage) {
                    if (isInter)
                        requestNativeInter("ADINCUBE");
                    else
                        requestNative("ADINCUBE");
                }

                @Override
                public void onNativeLoaded(boolean isInter, List<ObjRecyclerView> adItems) {
                    for (ObjRecyclerView block: adItems) {
                        addNativeAd(isInter, block);
                    }

                    if (isInter) {
                        requestNativeInter("ADINCUBE");
                        return;
                    } else if (adItems.size() > 0)
                        hasNativeAd = true;

                    if (params.MULTIPLE_NATIVE || params.NATIVE_INTER_ACTIVATE)
                        requestNative("ADINCUBE");
                }
                @Override
                public void hideKeyboard() {
                    try {
                        // Hides the keyboard through the keyboard utility library, whereas the
                        // other listeners use InputMethodManager.
                        KeyboardUtil.hideKeyboard(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void resetActionCount() {
                    actionCount = params.INTER_FIRST + params.INTER_RECURRENT;
                }
            });
        }
        return incubeProvider;
    }

    /**
     * AUTOPROMO is the last entry in regieOrder, so when another network is configured, a failure
     * here ends every fallback chain. Its activation flag comes from AUTO_PROMO_ACTIVATE.
     */
    public AutoPromoProvider getAutoPromoProvider() {
        if (autoPromoProvider==null){
            autoPromoProvider = new AutoPromoProvider(activity, apiLogin, apiUrl, params.AUTO_PROMO_ACTIVATE);
            autoPromoProvider.setListener(new AdProvider.AdListener() {
                @Override
                public void onInterFailed() {
                    requestInter("AUTOPROMO");
                }
                @Override
                public void onInterShown() {
                    callback.onInterShown();
                }

                @Override
                public void onBannerFailed() {
                    requestBanner("AUTOPROMO");
                }

                @Override
                public void onBannerLoaded() {
                    paramStore.resetCounter();
                }

                @Override
                public void onBannerClosed() {
                    paramStore.resetCounter();
                }

                @Override
                public void onInterDismissed() {
                    callback.onInterDismissed();
                    paramStore.resetCounter();
                }

                @Override
                public void onNativeError(boolean isInter, String errorMessage) {
                    if (isInter)
                        requestNativeInter("AUTOPROMO");
                    else
                        requestNative("AUTOPROMO");
                }

                @Override
                public void onNativeLoaded(boolean isInter, List<ObjRecyclerView> adItems) {
                    for (ObjRecyclerView block: adItems) {
                        addNativeAd(isInter, block);
                    }

                    if (isInter) {
                        requestNativeInter("AUTOPROMO");
                        return;
                    } else if (adItems.size() > 0)
                        hasNativeAd = true;

                    if (params.MULTIPLE_NATIVE || params.NATIVE_INTER_ACTIVATE)
                        requestNative("AUTOPROMO");
                }

                // Left empty, so a reset request from auto promo leaves the action count
                // unchanged.
                @Override
                public void resetActionCount() {
                }

                @Override
                public void hideKeyboard() {
                    try {
                        assert activity.getSystemService(Context.INPUT_METHOD_SERVICE) != null;
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return autoPromoProvider;
    }

    /**
     * The first interstitial native that arrives with NATIVE_INTER_AT_LAUNCH set is shown at once,
     * using the ad at nativeCursor, and the cursor moves past it. The action count then jumps
     * ahead as in resetActionCount, so the next regular interstitial waits a full INTER_RECURRENT
     * actions.
     */
    private void addNativeAd(boolean isInter, ObjRecyclerView block) {
        if (isInter) {
            nativeAds.add(block);

            if (params.NATIVE_INTER_AT_LAUNCH && !nativeInterShown) {
                actionCount = params.INTER_FIRST + params.INTER_RECURRENT;
                nativeInterShown = true;
                callback.displayNativeInter(nativeAds.get(nativeCursor));
                nativeCursor ++;
            }
        } else
            if (params.NATIVE_ACTIVATE) {
                callback.displayNative(block);
            }
    }

    /**
     * Hooks on the host side: interstitial show and dismiss events from any provider are forwarded
     * here. Natives arrive one block at a time, through displayNative for the list or
     * displayNativeInter for interstitial use.
     */
    public interface AdsCallback {
        void onInterDismissed();
        void onInterShown();
        void displayNative(ObjRecyclerView adItem);
        void displayNativeInter(ObjRecyclerView adItem);
    }

}
