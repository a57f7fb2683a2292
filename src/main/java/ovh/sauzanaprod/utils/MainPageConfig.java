/*
 * Gives PubManager this app's layout and resource ids: the two consent pages, the update screen,
 * the banner slot, the launcher icon and the app name. Each consent getter builds a new page from
 * a view block already in the activity's layout, with the regular and bold fonts from fontManager
 * and the inherited appState.
 */
package ovh.sauzanaprod.utils;

import android.app.Activity;

import com.obtalin.ravenesslibrary.core.FontManager;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.PubManager;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdInCubeProvider.InterstitialListener;
import com.obtalin.ravenesslibrary.gestionapp.consent.ConsentDialog;
import com.obtalin.ravenesslibrary.gestionapp.consent.ConsentForm;

import ovh.sauzanaprod.resumefoot.R;

public class MainPageConfig extends PubManager {


    public MainPageConfig(Activity context, String deviceId, boolean splashDisabled, String apiUrl, ParamStore paramStore, FontManager fontLoader, PubListener pubListener, boolean testMode, InterstitialListener intersListener) {
        super(context,deviceId,splashDisabled,apiUrl,paramStore,fontLoader,pubListener,testMode,intersListener);
    }

    @Override
    public ConsentDialog getConsentDialog() {
        // Both consent pages get the launcher icon id and the app name from the getters below.
        return new RgpdFirstPage(activity.findViewById(R.id.include_block_rgpd_page_1), fontManager.getRegularFont(), fontManager.getBoldFont(), activity, getUpdateAppIconId(), getUpdateAppKey(), appState);
    }

    @Override
    public ConsentForm getConsentForm() {
        return new RgpdSecondPage(activity.findViewById(R.id.include_block_rgpd_page_2), fontManager.getRegularFont(), fontManager.getBoldFont(), activity, getUpdateAppIconId(), getUpdateAppKey(), appState);
    }

    @Override
    public String getUpdateAppKey() {
        return activity.getString(R.string.app_name);
    }
    /**
     * The bottom, middle and top banners all resolve to the same main_ad view.
     */
    @Override
    public int getBannerBottomId() {
        return R.id.main_ad;
    }
    @Override
    public int getBannerMiddleId() {
        return R.id.main_ad;
    }
    @Override
    public int getBannerTopId() {
        return R.id.main_ad;
    }
    @Override
    public int getUpdateAppIconId() {
        return R.mipmap.ic_launcher;
    }
    @Override
    public int getSplashViewId() {
        return R.id.include_block_page_update_app;
    }
}
