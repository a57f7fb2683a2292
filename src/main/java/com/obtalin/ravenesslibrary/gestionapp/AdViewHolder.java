/*
 * Binds one RecyclerView row to whichever kind of native ad its ObjRecyclerView item carries: an
 * AdMob content ad, one of two Facebook ads, an AdinCube ad, a self-promotion campaign or an
 * app-update notice. bindAdItem checks the views needed for the row's item_type, chooses which of
 * the overlapping AdMob, Facebook and plain image views are visible, and applies fonts. One of the
 * bind methods then fills the views from the item, and each one catches and prints its own errors
 * instead of throwing. Subclasses supply the AdinCube holder and the update icon. Because
 * RecyclerView reuses holders, any view state left by an earlier item stays unless a bind
 * overwrites it.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtalin.ravenesslibrary.core.ApiClient;
import com.obtalin.ravenesslibrary.core.FontManager;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibrary.gestionapp.task.RemoteCaller;
import com.squareup.picasso.Picasso;

public abstract class AdViewHolder  extends RecyclerView.ViewHolder {
    public View rootView;
    ApiClient api;
    /**
     * Optional; when set it is told after a self-promotion or update link has been opened, and
     * null skips that call.
     */
    protected AdClickListener clickListener=null;
    public interface AdClickListener {
        abstract void onAdClicked();
    }
    protected ImageView imageViewIcon;
    protected ImageView imageViewCover;
    protected TextView textTitle;
    protected TextView textDescription;
    protected TextView tvSponsored;
    protected View callToActionButton;
    protected LinearLayout adChoicesContainer;
    protected MediaView fbMediaView;

    protected NativeContentAdView adView;
    protected com.google.android.gms.ads.formats.MediaView admobMediaView;

    protected NativeAdLayout fbAdContainer;
    protected AdIconView fbIconView;

    protected RelativeLayout logoContainer;


    protected  LinearLayout emptyLayout;

    /**
     * The last item whose self-promotion impression was reported by this holder; it is compared by
     * reference in bindAutoPromo.
     */
    ObjRecyclerView impressionSent=null;
    protected RelativeLayout rootLayout;

    Activity activity=null;

    /**
     * Only fbMediaView is looked up rather than passed in: fbMediaViewId must name a MediaView
     * inside rootView, otherwise findViewById gives null, which bindAdItem rejects, or the cast
     * throws here.
     */
    public AdViewHolder(Activity activity,View rootView, ApiClient api, ImageView imageViewIcon, ImageView imageViewCover,
                               TextView textTitle, TextView textDescription, TextView tvSponsored, View callToActionButton,
                               RelativeLayout rl_view,
                               LinearLayout adChoicesContainer, int fbMediaViewId,  NativeContentAdView adView,
                        com.google.android.gms.ads.formats.MediaView admobMediaView, NativeAdLayout fbAdContainer,
                        AdIconView fbIconView, RelativeLayout logoContainer, LinearLayout emptyLayout
    ) {
        super(rootView);
        this.activity =activity;
        this.rootView = rootView;
        this.api = api;
        this.imageViewIcon = imageViewIcon;
        this.imageViewCover = imageViewCover;
        this.textTitle = textTitle;
        this.textDescription = textDescription;
        this.tvSponsored = tvSponsored;
        this.callToActionButton = callToActionButton;
        this.adChoicesContainer = adChoicesContainer;
        this.fbMediaView = (MediaView) rootView.findViewById(fbMediaViewId);
        this.rootLayout=rl_view;
        this.adView = adView;
        this.admobMediaView = admobMediaView;
        this.fbAdContainer = fbAdContainer;
        this.fbIconView = fbIconView;
        this.logoContainer = logoContainer;
        this.emptyLayout = emptyLayout;

    }

    /**
     * item_type 130 needs only rootView and emptyLayout and returns before any visibility or font
     * change; every other type needs all thirteen views checked below and throws an Exception for
     * the first null one.
     */
    public void bindAdItem(int item_type,FontManager fontManager)throws Exception {
        Log.i("MY_DEBUG","ViewHolderModelAds item_type="+item_type);
        if(rootView==null)throw new Exception("ViewHolderModelAds v variable non initialisé");
        if (item_type == 130) {
            if(emptyLayout==null)throw new Exception("ViewHolderModelAds ll_vide variable non initialisé");
            return;
        } else {

            if(imageViewIcon==null)throw new Exception("ViewHolderModelAds native_icon_image variable non initialisé");
            if(imageViewCover==null)throw new Exception("ViewHolderModelAds native_cover_image variable non initialisé");
            if(fbMediaView==null)throw new Exception("ViewHolderModelAds mediaViewFb variable non initialisé");
            if(adChoicesContainer==null)throw new Exception("ViewHolderModelAds ll_ad_choices_container variable non initialisé");
            if(adView==null)throw new Exception("ViewHolderModelAds ncva variable non initialisé");
            if(admobMediaView==null)throw new Exception("ViewHolderModelAds native_media_admob variable non initialisé");
            if(fbAdContainer==null)throw new Exception("ViewHolderModelAds native_ad_container_fb variable non initialisé");
            if(fbIconView==null)throw new Exception("ViewHolderModelAds native_icon_image_fb variable non initialisé");
            if(textTitle==null)throw new Exception("ViewHolderModelAds tv_titre variable non initialisé");
            if(tvSponsored==null)throw new Exception("ViewHolderModelAds tv_sponsored variable non initialisé");
            if(textDescription==null)throw new Exception("ViewHolderModelAds tv_description variable non initialisé");
            if(callToActionButton==null)throw new Exception("ViewHolderModelAds native_ad_call_to_action variable non initialisé");
            if(rootLayout==null)throw new Exception("ViewHolderModelAds rl_view variable non initialisé");

            // The three blocks run in sequence and later ones override earlier ones. Traced for
            // 102: the first block hides admobMediaView, the second hides fbIconView and
            // fbMediaView, and the third shows the cover and the icon and hides the AdChoices
            // container. For 110 the AdMob media view keeps whatever visibility it had, while the
            // cover, the AdChoices container and both Facebook views are hidden.
            if (item_type==110) {
                imageViewCover.setVisibility(View.GONE);
                adChoicesContainer.setVisibility(View.GONE);
                imageViewIcon.setVisibility(View.VISIBLE);
            } else {
                admobMediaView.setVisibility(View.GONE);
            }
            // 100 and 101 are the two Facebook ad slots
            if (item_type==100 || item_type==101) {
                imageViewCover.setVisibility(View.GONE);
                imageViewIcon.setVisibility(View.GONE);
                fbIconView.setVisibility(View.VISIBLE);
                adChoicesContainer.setVisibility(View.VISIBLE);
                fbMediaView.setVisibility(View.VISIBLE);
            } else {
                fbIconView.setVisibility(View.GONE);
                fbMediaView.setVisibility(View.GONE);

            }

            // Types 102 and 103 end with both image views visible, whatever the earlier blocks
            // set.
            if(item_type==102 || item_type ==103){
                imageViewCover.setVisibility(View.VISIBLE);
                imageViewIcon.setVisibility(View.VISIBLE);
                adChoicesContainer.setVisibility(View.GONE);
            }

            // The regular font goes on the whole root first, then the title and call-to-action get
            // bold, so the bold calls are applied last.
            if(fontManager!=null){

                FontManager.applyTypeface(rootView,fontManager.getRegularFont());
                textTitle.setTypeface(fontManager.getBoldFont());
                textDescription.setTypeface(fontManager.getRegularFont());
                if(callToActionButton instanceof Button){
                    ((Button)callToActionButton).setTypeface(fontManager.getBoldFont());
                }else if(callToActionButton instanceof TextView){
                    ((TextView)callToActionButton).setTypeface(fontManager.getBoldFont());
                }

            }
        }
    }

    /**
     * Populating a native ad view that includes a media view.
     *
     * @param item the item holding the loaded native ad
     *
     */
    public void bindAdmob(final ObjRecyclerView item) {
        try {
            Log.i("MY_DEBUG", "u.adAdmob.getHeadline()=" + item.adAdmob.getHeadline());
            if (item.adAdmob.getLogo() != null)
                Log.i("MY_DEBUG", "u.adAdmob.getLogo().getUri()=" + item.adAdmob.getLogo().getUri());
            if (item.adAdmob.getImages().size() >= 1)
                Log.i("MY_DEBUG", "u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri()=" + item.adAdmob.getImages().get(item.adAdmob.getImages().size() - 1).getUri());
            // The logo comes from the ad's logo when its URI is non-null and not Uri.EMPTY,
            // otherwise from the last entry of getImages under the same test; failing both, the
            // logo container is hidden. Only that last image is ever used, both here and for the
            // cover below.
            if (item.adAdmob.getLogo() != null && item.adAdmob.getLogo().getUri() != null && !item.adAdmob.getLogo().getUri().equals(Uri.EMPTY)) {
                logoContainer.setVisibility(View.VISIBLE);
                imageViewIcon.setImageDrawable(item.adAdmob.getLogo().getDrawable());
                adView.setLogoView(imageViewIcon);
            } else if (item.adAdmob.getImages().size() >= 1 && item.adAdmob.getImages().get(item.adAdmob.getImages().size() - 1).getUri() != null && !item.adAdmob.getImages().get(item.adAdmob.getImages().size() - 1).getUri().equals(Uri.EMPTY)) {
                logoContainer.setVisibility(View.VISIBLE);
                imageViewIcon.setImageDrawable(item.adAdmob.getImages().get(item.adAdmob.getImages().size() - 1).getDrawable());
                adView.setLogoView(imageViewIcon);
            } else {
                logoContainer.setVisibility(View.GONE);
            }
            // Video goes to the AdMob media view; without video, the last image is loaded into the
            // cover with Picasso and registered as the image view; with neither, both views are
            // hidden.
            if (item.adAdmob.getVideoController().hasVideoContent()) {
                Log.i("MY_DEBUG", "u.adAdmob.getVideoController().hasVideoContent=" + item.adAdmob.getVideoController().hasVideoContent());
                imageViewCover.setVisibility(View.GONE);
                admobMediaView.setVisibility(View.VISIBLE);
                adView.setMediaView(admobMediaView);
            } else if (item.adAdmob.getImages().size() >= 1 && item.adAdmob.getImages().get(item.adAdmob.getImages().size() - 1).getUri() != null && !item.adAdmob.getImages().get(item.adAdmob.getImages().size() - 1).getUri().equals(Uri.EMPTY)) {
                admobMediaView.setVisibility(View.GONE);
                imageViewCover.setVisibility(View.VISIBLE);
                Picasso.get().load(item.adAdmob.getImages().get(item.adAdmob.getImages().size() - 1).getUri()).into(imageViewCover);
                adView.setImageView(imageViewCover);
            } else {
                admobMediaView.setVisibility(View.GONE);
                imageViewCover.setVisibility(View.GONE);
            }
            if (callToActionButton instanceof Button) {
                ((Button) callToActionButton).setText(item.adAdmob.getCallToAction());
            } else if (callToActionButton instanceof TextView) {
                ((TextView) callToActionButton).setText(item.adAdmob.getCallToAction());
            }
            textTitle.setText(item.adAdmob.getHeadline());
            textDescription.setText(item.adAdmob.getBody());
            adView.setBodyView(textDescription);
            adView.setHeadlineView(textTitle);
            adView.setCallToActionView(callToActionButton);
            // The ad is attached last, after every asset view has been assigned to adView.
            adView.setNativeAd(item.adAdmob);
        } catch (Exception e) {
            // Any failure, such as a null adAdmob, is only printed, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    /**
     * Populating a native ad view that includes a media view.
     *
     * @param item the item holding the loaded native ads
     * @param item_type 100 for the first Facebook ad, anything else for the second
     *
     */
    public void bindFacebook(final ObjRecyclerView item, int item_type) {
        try {
            com.facebook.ads.NativeAd nativeAd;
            // Only 100 selects adFb1; every other value, 101 included, selects adFb2.
            if (item_type == 100) {
                nativeAd = item.adFb1;
            } else {
                nativeAd = item.adFb2;
            }

            if (callToActionButton instanceof Button) {
                ((Button) callToActionButton).setText(nativeAd.getAdCallToAction());
            } else if (callToActionButton instanceof TextView) {
                ((TextView) callToActionButton).setText(nativeAd.getAdCallToAction());
            }
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            textTitle.setText(nativeAd.getAdvertiserName());
            textDescription.setText(nativeAd.getAdBodyText());

            // A recycled holder may still hold the options view of an earlier ad, so it is cleared
            // before the new one is added.
            adChoicesContainer.removeAllViews();

            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, fbAdContainer);
            adChoicesContainer.addView(adOptionsView);

            // rootLayout becomes the ad's interaction area, with fbMediaView and fbIconView as its
            // media and icon views.
            nativeAd.registerViewForInteraction(rootLayout, fbMediaView, fbIconView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The inflated holder is cached on the item in item.view, so it is built only once per item and
     * its view is moved between recycled holders.
     */
    public void bindAdInCube(final ObjRecyclerView item) {
        try {
            // The first bind of an item builds and fills the holder; later binds reuse it without
            // refilling it.
            if(item.view==null){
                Log.i("MY_DEBUG","ad.getTitle()="+item.adAdInCube.getTitle());
                AdInCubeViewHolder holder=createAdInCubeHolder(activity);
                holder.bindAdInCube(item);
                item.view=holder;
            }
            // A View can have only one parent, and the cached view may still sit in another
            // recycled row, so it is detached first; addView would throw otherwise.
            if(item.view.rootView.getParent()!=null) ((ViewGroup)item.view.rootView.getParent()).removeView(item.view.rootView);
            // Clears whatever view an earlier item put in this row.
            emptyLayout.removeAllViews();
            emptyLayout.addView(item.view.rootView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindAutoPromo(final ObjRecyclerView item) {
        try {
            final Campagne campagne = item.adAutoPromo;
            // An empty icon or media string hides that image with INVISIBLE, keeping its space; a
            // null one throws and ends the bind in the catch.
            if(!campagne.icone.equals("")){
                imageViewIcon.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(campagne.icone)
                        .fit()
                        .centerCrop()
                        .into(imageViewIcon);
            }
            else
                imageViewIcon.setVisibility(View.INVISIBLE);

            if(!campagne.getMedia().equals("")) {
                imageViewCover.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(campagne.getMedia())
                        .into(imageViewCover);
            }else
                imageViewCover.setVisibility(View.INVISIBLE);
            textTitle.setText(campagne.promo_native.titre.trim());
            textDescription.setText(campagne.promo_native.description.trim());

            // Shared by the row and the call-to-action: opens campagne.link with ACTION_VIEW, then
            // notifies clickListener if one is set.
            View.OnClickListener openLink=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campagne.link)));
                    if(clickListener!=null) clickListener.onAdClicked();
                }
            };

            // the impression link is only reported once for each item this holder shows
            if(impressionSent!=item) {
                new RemoteCaller(api).send(campagne.link_impression);
            }
            // Only the most recent item is remembered, so binding A, then B, then A again reports
            // A's impression twice, while rebinding A straight away does not.
            impressionSent=item;
            rootLayout.setOnClickListener(openLink);
            if (callToActionButton instanceof Button) {
                ((Button) callToActionButton).setText(campagne.promo_native.callToAction);
            } else if (callToActionButton instanceof TextView) {
                ((TextView) callToActionButton).setText(campagne.promo_native.callToAction);
            }

            callToActionButton.setOnClickListener(openLink);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    public void bindUpdateApp(final ObjRecyclerView item) {
        try {
            final ParamGestionApp updateApp = item.adUpdateApp;
            imageViewIcon.setVisibility(View.VISIBLE);
            // Both the icon and the cover get the subclass's update icon; the cover's visibility
            // is left as bindAdItem set it.
            imageViewIcon.setImageResource(getUpdateIconRes());
            imageViewCover.setImageResource(getUpdateIconRes());
            textTitle.setText(updateApp.UPDATE_APP_TITRE);
            textDescription.setText(updateApp.UPDATE_APP_MESSAGE);

            View.OnClickListener openLink=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the row or the button open UPDATE_APP_NEW_LINK and then notify
                    // clickListener, as in bindAutoPromo.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateApp.UPDATE_APP_NEW_LINK)));
                    if(clickListener!=null) clickListener.onAdClicked();
                }
            };
            rootLayout.setOnClickListener(openLink);
            if (callToActionButton instanceof Button) {
                ((Button) callToActionButton).setText(updateApp.UPDATE_APP_BUTTON);
            } else if (callToActionButton instanceof TextView) {
                ((TextView) callToActionButton).setText(updateApp.UPDATE_APP_BUTTON);
            }

            callToActionButton.setOnClickListener(openLink);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Called by bindAdInCube with this holder's activity, once for each item whose cached view is
     * still null; the returned holder's rootView is what gets placed in emptyLayout.
     */
    public abstract AdInCubeViewHolder createAdInCubeHolder(Context c);
    /**
     * Drawable resource id that bindUpdateApp puts in both the icon and the cover.
     */
    public abstract int getUpdateIconRes();
}
