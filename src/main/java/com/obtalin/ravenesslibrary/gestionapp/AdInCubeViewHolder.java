/*
 * Wraps the views of one AdinCube native ad row in a RecyclerView and fills them from an
 * ObjRecyclerView item. The constructor only stores the views it is given. bindAdItem checks that
 * each view is present and applies fonts. bindAdInCube copies the ad's title, description and
 * call-to-action text into the views, attaches the ad to the icon, media and AdChoices views, and
 * links the container to the ad. AdViewHolder gets one of these per AdinCube item through its
 * createAdInCubeHolder hook and calls bindAdInCube on it.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adincube.sdk.AdChoicesView;
import com.adincube.sdk.NativeAdIconView;
import com.adincube.sdk.NativeAdMediaView;
import com.adincube.sdk.AdinCube;
import com.adincube.sdk.NativeAd;
import com.obtalin.ravenesslibrary.core.ApiClient;
import com.obtalin.ravenesslibrary.core.FontManager;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

public class AdInCubeViewHolder extends RecyclerView.ViewHolder {

    public interface AdInCubeCallback{

    }

    public View rootView;
    ApiClient api;
    protected AdInCubeCallback clickListener=null;




    protected TextView textTitle;
    protected TextView textDescription;
    protected TextView tvSponsored;
    protected View callToActionButton;

    protected NativeAdIconView iconView;
    protected AdChoicesView adChoicesView;
    protected NativeAdMediaView mediaView;

    protected RelativeLayout containerLayout;
    Activity activity=null;

    /**
     * No argument is checked here, so a null view only shows up later: bindAdItem throws for it,
     * and bindAdInCube fails inside its catch.
     */
    public AdInCubeViewHolder(Activity activity, View rootView, ApiClient api, TextView textTitle, TextView textDescription, TextView tvSponsored, AdChoicesView adChoicesView,NativeAdMediaView mediaView,
                              View callToActionButton, RelativeLayout rl_view,  NativeAdIconView iconView

    ) {
        super(rootView);
        this.activity =activity;
        this.rootView = rootView;
        this.api = api;
        this.mediaView = mediaView;
        this.textTitle = textTitle;
        this.textDescription =textDescription;
        this.tvSponsored = tvSponsored;
        this.callToActionButton = callToActionButton;
        this.adChoicesView = adChoicesView;
        this.containerLayout=rl_view;
        this.iconView = iconView;
    }

    /**
     * Views are checked in a fixed order and the first null one throws an Exception naming it, so
     * nothing is styled unless all nine are set; item_type is only logged, and a null fontManager
     * leaves the fonts as they are.
     */
    public void bindAdItem(int item_type, FontManager fontManager)throws Exception {
        Log.i("MY_DEBUG","ViewHolderModelAds item_type="+item_type);
        if(rootView==null)throw new Exception("ViewHolderModelAds v variable non initialisé");
        if(mediaView==null)throw new Exception("ViewHolderModelAds native_cover_media_aic variable non initialisé");
        if(adChoicesView==null)throw new Exception("ViewHolderModelAds ad_choices_container_aic variable non initialisé");
        if(iconView==null)throw new Exception("ViewHolderModelAds native_icon_image_aic variable non initialisé");
        if(textTitle==null)throw new Exception("ViewHolderModelAds tv_titre variable non initialisé");
        if(tvSponsored==null)throw new Exception("ViewHolderModelAds tv_sponsored variable non initialisé");
        if(textDescription==null)throw new Exception("ViewHolderModelAds tv_description variable non initialisé");
        if(callToActionButton==null)throw new Exception("ViewHolderModelAds native_ad_call_to_action variable non initialisé");
        if(containerLayout ==null)throw new Exception("ViewHolderModelAds rl_view variable non initialisé");
        if(fontManager!=null){

            // The regular font goes on the whole root first and the bold fonts after it, so the
            // bold calls on the title and call-to-action are applied last.
            FontManager.applyTypeface(rootView,fontManager.getRegularFont());
            textTitle.setTypeface(fontManager.getBoldFont());
            textDescription.setTypeface(fontManager.getRegularFont());
            // Button is a TextView, so both branches do the same thing; a call-to-action view of
            // any other type gets no font.
            if(callToActionButton instanceof Button){
                ((Button)callToActionButton).setTypeface(fontManager.getBoldFont());
            }else if(callToActionButton instanceof TextView){
                ((TextView)callToActionButton).setTypeface(fontManager.getBoldFont());
            }

        }
    }

    public void bindAdInCube(final ObjRecyclerView item) {
        try {
            final NativeAd adData=item.adAdInCube;
            adChoicesView.setNativeAd(adData);
            mediaView.setNativeAd(adData);
            iconView.setNativeAd(adData);

            textTitle.setText(adData.getTitle());
            // A null description is shown as empty text, so a recycled row does not keep the
            // previous ad's description.
            if(adData.getDescription()==null){
                textDescription.setText("");
            }else {
                textDescription.setText(adData.getDescription());
            }
            if (callToActionButton instanceof Button) {
                ((Button) callToActionButton).setText(adData.getCallToAction());
            } else if (callToActionButton instanceof TextView) {
                ((TextView) callToActionButton).setText(adData.getCallToAction());
            }

            // Linking comes last, once the asset views hold this ad's content.
            AdinCube.Native.link(containerLayout, adData);

        }catch (Exception ex) {
            // Errors, including a null adAdInCube, are only printed; views set before the failure
            // keep this ad's data and the rest keep what they had.
            ex.printStackTrace();
        }
    }


}
