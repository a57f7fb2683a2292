/*
 * Drives the app's ad setup from parameters: the stored ones serve until ParamLoader answers.
 * Either answer, fresh or the stored copy again on error, goes through applyParam. applyParam
 * saves the parameters, may schedule the consent dialog, the update splash and the rating prompt,
 * then builds a new AdsManager whose callbacks forward native ads and splash end to the
 * PubListener. Consent answers from the dialog, the form or the ad provider are sent through
 * GestionSender as "1" or "0". Subclasses supply view and resource ids and the consent UI; load()
 * starts the sequence.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.util.Log;

import com.obtalin.ravenesslibrary.core.FontManager;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.update.UpdateAppView;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdInCubeProvider.GdprListener;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdInCubeProvider.InterstitialListener;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdsManager;
import com.obtalin.ravenesslibrary.gestionapp.consent.ConsentDialog;
import com.obtalin.ravenesslibrary.gestionapp.consent.ConsentForm;
import com.obtalin.ravenesslibrary.gestionapp.task.GestionSender;
import com.obtalin.ravenesslibrary.gestionapp.task.ParamLoader;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PubManager {
    private boolean splashDisabled;
    private String apiLogin;
    private GestionSender sender;
    private ParamGestionApp param;
    protected FontManager fontManager;
    protected ParamStore appState;
    public AdsManager adsManager = null;
    public int adChoicesPlacement = 1;
    public boolean autoSizeBanner = false;
    boolean paused;
    protected PubListener listener;
    UpdateAppView updateAppView = null;
    protected Activity activity;
    InterstitialListener displayCallback;
    private ParamLoader loader;

    /**
     * Builds the helpers but does not load; adsManager stays null until load() gets an answer.
     */
    public PubManager(final Activity activity, String apiLogin, boolean splashDisabled, String apiUrl, final ParamStore appState, FontManager fontManager, PubListener listener, boolean paused, InterstitialListener displayCallback) {
        Log.i("MY_DEBUG", "GestionPub");
        this.displayCallback = displayCallback;
        this.activity = activity;
        this.apiLogin = apiLogin;
        this.appState = appState;
        this.paused = paused;
        this.splashDisabled = splashDisabled;
        this.fontManager = fontManager;
        this.listener = listener;
        // This is the stored copy from the last run, so getParam() has a value before load()
        // finishes. On first launch the store gives the defaults.
        param = appState.getAppParams();
        sender = new GestionSender(activity, apiLogin, apiUrl);
        loader = new ParamLoader(activity, apiLogin, apiUrl);
        loader.setListener(new ParamLoader.ParamListener() {
            @Override
            public void onParamsLoaded(ParamGestionApp params) {
                // Fresh parameters are applied before the listener hears of them, so by then the
                // new AdsManager is already running.
                applyParam(params);
                PubManager.this.listener.onParamUpdate(params);
            }

            @Override
            public void onError(String error) {
                // On failure the stored copy is applied again, so ads still start; the listener
                // gets no onParamUpdate.
                applyParam(appState.getAppParams());
            }
        });
        // Runs on each construction, apart from the launch count bumped in applyParam.
        appState.incrementCounter();
    }

    public ParamGestionApp getParam() {
        // The default is built on each call and not stored, so param stays null.
        return (param == null) ? new ParamGestionApp() : param;
    }

    public void load() {
        loader.load();
    }

    /**
     * Each call builds a new AdsManager and bumps the launch count, so applying twice counts
     * twice.
     */
    private void applyParam(ParamGestionApp param) {
        this.param = param;
        boolean showRating = false;
        if (!splashDisabled) {
            // The dialog opens one second later on the UI thread, because a TimerTask runs on the
            // timer's own thread; cancel ends that thread after the single run.
            final Timer consentTimer = new Timer();
            consentTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    consentTimer.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showConsent(false);
                        }
                    });
                }
            }, 1000);
            showUpdateSplash();
            // Computed only when the splash runs; otherwise no rating prompt is shown here and
            // AdsManager gets false.
            showRating = isRatingDue();
        }
        this.appState.setAppParams(this.param);
        this.adsManager = new AdsManager(this.activity, this.param, getBannerBottomId(), getBannerMiddleId(), getBannerTopId(), showRating, apiLogin, this.splashDisabled, this.paused, loader.api.apiUrl, this.appState, new AdsManager.AdsCallback() {
            @Override
            public void displayNative(final ObjRecyclerView ad) {
                if (!appState.isSoundEnabled())
                    listener.removeNative(ad);
            }

            @Override
            public void displayNativeInter(ObjRecyclerView ad) {
                listener.addNative(ad);
            }

            @Override
            public void onInterDismissed() {
                listener.onSplashEnd();
            }

            @Override
            public void onInterShown() {
            }
        }, this.displayCallback, new GdprListener() {
            @Override
            public void onGrpdResult(boolean accepted) {
                // Consent reported by the ad provider is sent the same way as the app's own
                // dialog.
                sender.send(accepted ? "1" : "0");
            }
        });
        // autoSizeBanner and adChoicesPlacement are only read here. Set them before parameters are
        // applied, because later changes do not reach an existing AdsManager.
        this.adsManager.autoSizeBanner = this.autoSizeBanner;
        this.adsManager.adChoicesPlacement = this.adChoicesPlacement;
        this.adsManager.showAds();
        listener.onConsent(this.param.NOTRE_GRPD.ENABLED);
        // Counted once this launch's rating and ad thresholds are read, so the nth launch reads n.
        this.appState.incrementLaunchCount();
    }

    public void showConsent(boolean force) {
        Log.i("MY_DEBUG", "param.NOTRE_GRPD.ENABLED=" + param.NOTRE_GRPD.ENABLED);
        // Shown only when GDPR handling is enabled and appState is not yet notified, unless force
        // is set. The dialog's direct answer and the detailed form report the same way.
        if (param.NOTRE_GRPD.ENABLED && (!appState.isNotified() || force)) {
            final ConsentDialog dialog = getConsentDialog();
            dialog.setListener(new ConsentDialog.ConsentDialogListener() {
                  @Override
                  public void onShowForm() {
                      final ConsentForm form = getConsentForm();
                      form.setListener(new ConsentForm.ConsentFormListener() {
                            @Override
                            public void onConsentResult(boolean accepted) {
                                sender.send(accepted ? "1" : "0");
                                // adsManager can still be null if this is forced before any
                                // parameters were applied.
                                if (adsManager != null && adsManager.incubeProvider != null) {
                                    adsManager.getIncubeProvider().setGrpdAccepted(accepted);
                                }
                            }
                      });
                      form.show(param.NOTRE_GRPD);
                      // The dialog closes once the form takes over.
                      dialog.dismiss();
                  }

                  @Override
                  public void onConsentResult(boolean accepted) {
                      sender.send(accepted ? "1" : "0");
                      if(adsManager != null && adsManager.incubeProvider != null) {
                          adsManager.getIncubeProvider().setGrpdAccepted(accepted);
                      }
                  }
            });
            dialog.show(param.NOTRE_GRPD);
        }
    }

    private void showUpdateSplash() {
        Log.i("MY_DEBUG", "param.UPDATE_APP_SPLASH=" + param.UPDATE_APP_SPLASH);
        // Skipped while paused. The view is built once on the splash view id and reused on later
        // calls.
        if (!paused && param.UPDATE_APP_SPLASH) {
            if (updateAppView == null) {
                updateAppView = new UpdateAppView(
                        activity.findViewById(getSplashViewId()),
                        this.fontManager.getRegularFont(),
                        this.fontManager.getBoldFont(),
                        this.activity, getUpdateAppIconId(), getUpdateAppKey());
            }
            updateAppView.show(param.UPDATE_APP_TITRE, param.UPDATE_APP_MESSAGE, param.UPDATE_APP_BUTTON, param.UPDATE_APP_CLOSE, param.UPDATE_APP_NEW_LINK, param.UPDATE_APP_SPLASH_BLOCK);
        }
    }

    private boolean isRatingDue() {
        // Example: RATING_FIRST 3 and RATING_RECURRENT 10 prompt on launch counts 3, 10, 20 and so
        // on. RATING_RECURRENT must be non-zero or the modulo throws. The prompt is shown here,
        // not by the caller.
        if (!appState.isIntroSeen() && (appState.getLaunchCount() == param.RATING_FIRST || appState.getLaunchCount() % param.RATING_RECURRENT == 0)) {
            listener.showRating();
            return true;
        }
        return false;
    }

    public void onResume() {
        if (this.adsManager != null) {
            this.adsManager.registerAction();
        }
    }

    public void onPause() {
        // Later applyParam calls pass this flag to AdsManager and skip the update splash.
        this.paused = true;
        if (this.adsManager != null) {
            this.adsManager.removeAds();
        }
    }

    /**
     * Resource ids of the three banner containers, handed to each new AdsManager.
     */
    public abstract int getBannerMiddleId();

    public abstract int getBannerBottomId();

    public abstract int getBannerTopId();

    public abstract int getUpdateAppIconId();

    /**
     * The update splash is built on the view with this id.
     */
    public abstract int getSplashViewId();

    public abstract String getUpdateAppKey();

    /**
     * Called on each showConsent that passes its checks.
     */
    public abstract ConsentDialog getConsentDialog();

    public abstract ConsentForm getConsentForm();

    /**
     * Host callbacks: addNative, removeNative and onSplashEnd come from AdsManager, showRating
     * from isRatingDue, onParamUpdate only after a successful load, and onConsent after each
     * applyParam with whether GDPR handling is on.
     */
    public interface PubListener {
        void addNative(ObjRecyclerView ad);

        void showRating();

        void removeNative(ObjRecyclerView ad);

        void onSplashEnd();

        void onParamUpdate(ParamGestionApp param);

        void onConsent(boolean managed);
    }
}
