package com.obtalin.ravenesslibrary.gestionapp.objet;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtalin.ravenesslibrary.gestionapp.AdInCubeViewHolder;
import com.obtalin.ravenesslibrary.gestionapp.ViewTypeHelper;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * One row of a list: content rows extend it, ad rows set one of the ad fields. The ad fields are
 * transient, so content rows passed between screens as Gson JSON carry none of them.
 */
public class ObjRecyclerView {
    public transient com.adincube.sdk.NativeAd adAdInCube = null;
    public transient NativeAd adFb1 = null;
    public transient NativeAd adFb2 = null;
    public transient NativeContentAd adAdmob = null;
    public transient Campagne adAutoPromo = null;
    public transient ParamGestionApp adUpdateApp = null;
    /**
     * 1-based arrival order of an AdMob or AdInCube ad, 0 for every other row.
     */
    public transient int indexNativeMultiple = 0;
    /**
     * The AdInCube holder built once for this row and moved between recycled holders.
     */
    public transient AdInCubeViewHolder view = null;

    public boolean isAd() {
        return ViewTypeHelper.getViewType(this) != 0;
    }
}
