/*
 * Mixes native ads from several sources into a RecyclerView list of content items, placing them
 * only at precomputed slot indices. Subclasses fill items with content and supply the cell views
 * and holders. setNative or the per-source setters wrap each ad, remember it in a field or list,
 * and insert it at the first usable slot. refreshAds takes the ads out and puts the remembered
 * ones back in an order set by the configured network, so earlier sources get earlier slots. Each
 * change clears the recycled view pool and calls notifyDataSetChanged, and ViewTypeHelper maps
 * items to view types and binds them.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each adapter's own last slot, set by its initPositions; the clear loops scan only indices
     * below it.
     */
    public int maxPosition;
    /**
     * Latest ad of each single-slot kind. They stay set while hidden or after a clear with false,
     * so refreshAds can put them back; only a clear with true drops them.
     */
    protected ObjRecyclerView facebookAd = null, facebookAd2 = null, autoPromoAd = null, updateAppAd = null;
    /**
     * While false, inserts still update the remembered ads and notify, but add nothing to items;
     * replacing an ad already in items still happens.
     */
    boolean visible = true;
    protected ParamGestionApp param = null;
    /**
     * items is the list the adapter shows, content and ads together, and its indices are the
     * adapter positions. The other two hold the AdMob and AdInCube ads received so far, each
     * tagged with a 1-based indexNativeMultiple.
     */
    protected List<ObjRecyclerView> items, admobAds, adInCubeAds;
    protected RecyclerView recyclerView;
    /**
     * Ascending slot indices from initPositions; every insert walks them in order and uses the
     * first that fits.
     */
    List<Integer> positions;
    /**
     * When true, refreshAds inserts the auto-promo ad before AdInCube and the fallback networks,
     * so it takes an earlier slot.
     */
    private boolean putAutoPromoFirst = false;

    /**
     * The lists must exist before setParam, which clears, refreshes and notifies; maxPosition is
     * still 0 then, so those clears scan nothing. recyclerView must be non-null because setParam
     * reaches its recycled view pool.
     */
    public NativeAdAdapter(final ParamGestionApp param, final int nbLaunchAppWithoutClick, RecyclerView recyclerView) {
        this.admobAds = new ArrayList();
        this.adInCubeAds = new ArrayList();
        this.recyclerView = recyclerView;
        this.positions = new ArrayList();
        this.items = new ArrayList(0);
        this.setParam(param);
        this.initPositions();
        // Only a positive threshold enables this. Example: threshold 3 with 5 launches without a
        // click sets it true, while 2 launches leave it false. It is set after setParam's refresh,
        // so that first refresh treats it as false.
        if(param.NB_LAUNCH_WITHOUT_CLICK_PUB > 0) {
            putAutoPromoFirst = nbLaunchAppWithoutClick >= param.NB_LAUNCH_WITHOUT_CLICK_PUB;
        }
        Log.i("DEBUG", "MyRecyclerView.putAutoPromoFirst=" + putAutoPromoFirst + " nbLaunchAppWithoutClick=" + nbLaunchAppWithoutClick + " paramGestionApp.NB_LAUNCH_WITHOUT_CLICK_PUB=" + param.NB_LAUNCH_WITHOUT_CLICK_PUB);
    }

    /**
     * Showing runs refreshAds, which resets and reinserts the remembered ads; hiding only removes
     * ad items and keeps them remembered, so a later show can restore them.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            this.refreshAds();
        } else {
            this.resetAds();
        }
    }

    /**
     * The clears run before the new param is stored, so they scan with the old maxPosition, where
     * the old slots' ads sit. Positions are then rebuilt from the new param before refreshAds
     * places the remembered ads again.
     */
    public void setParam(final ParamGestionApp param) {
        clearFacebookAds(false);
        clearFacebookAds2(false);
        clearAdmobAds(false);
        clearAdInCubeAds(false);
        clearAutoPromoAds(false);
        clearUpdateAppAds(false);
        this.param = param;
        this.initPositions();
        this.refreshAds();
        this.recyclerView.getRecycledViewPool().clear();
        this.notifyDataSetChanged();
    }

    private void initPositions() {
        this.positions.clear();
        // Slot count is the two network maxima plus 4. Example: ADINCUBE_MAX_NATIVE=2,
        // ADMOB_MAX_NATIVE=1, POSITION_FIRST_NATIVE=3 and a step of 5 give 7 slots. The slots are then
        // 3, 8, 13, 18, 23, 28, 33, and maxPosition is 33. If the maxima add up to -4 or less the
        // list is empty and get(-1) throws.
        int slotCount = this.param.ADINCUBE_MAX_NATIVE + this.param.ADMOB_MAX_NATIVE + 4;
        for (int i = 0; i < slotCount; ++i) {
            this.positions.add(this.param.getPositionNextNative() * i + this.param.POSITION_FIRST_NATIVE);
        }
        maxPosition = this.positions.get(this.positions.size() - 1);
        Log.i("MY_DEBUG", "initListPositions=" + this.positions);
    }

    /**
     * Removes ad items of each kind while keeping the remembered ads, then drops recycled views so
     * no holder bound to a removed ad is reused.
     */
    private void resetAds() {
        this.clearAdInCubeAds(false);
        this.clearFacebookAds(false);
        this.clearFacebookAds2(false);
        this.clearAdmobAds(false);
        this.clearAutoPromoAds(false);
        this.clearUpdateAppAds(false);
        this.recyclerView.getRecycledViewPool().clear();
        this.notifyDataSetChanged();
    }

    /**
     * Reinsertion order decides slot order, since each insert takes the first slot that fits. The
     * update-app ad goes first, then the source named by getRegieNative, then auto-promo when
     * putAutoPromoFirst is set or that source is AUTOPROMO, then AdInCube, then the remaining
     * sources. Example: with ADMOB and putAutoPromoFirst false the order is update, AdMob,
     * AdInCube, Facebook, Facebook2, auto-promo. Each source is placed once, because each pair of
     * checks is complementary.
     */
    public void refreshAds() {
        this.resetAds();
        if (this.visible) {
            this.insertUpdateAppAd(this.updateAppAd);
            if (this.param.getRegieNative().equals("FACEBOOK")) {
                insertFacebookAd(this.facebookAd);
            }
            if (this.param.getRegieNative().equals("FACEBOOK2")) {
                insertFacebookAd2(this.facebookAd2);
            }
            if (this.param.getRegieNative().equals("ADMOB")) {
                setAdmobAds(this.admobAds);
            }
            if (this.putAutoPromoFirst || this.param.getRegieNative().equals("AUTOPROMO")) {
                insertAutoPromoAd(this.autoPromoAd);
            }
            setAdInCubeAds(this.adInCubeAds);
            if (!this.param.getRegieNative().equals("FACEBOOK")) {
                insertFacebookAd(this.facebookAd);
            }
            if (!this.param.getRegieNative().equals("FACEBOOK2")) {
                insertFacebookAd2(this.facebookAd2);
            }
            if (!this.param.getRegieNative().equals("ADMOB")) {
                setAdmobAds(this.admobAds);
            }
            if (!this.putAutoPromoFirst && !this.param.getRegieNative().equals("AUTOPROMO")) {
                insertAutoPromoAd(this.autoPromoAd);
            }
        }
    }

    /**
     * Dispatches on the first non-null ad field, in the same order ViewTypeHelper.getViewType
     * checks them; an object with none set is ignored. The setters wrap the inner ad in a new
     * ObjRecyclerView rather than inserting this one.
     */
    public void setNative(final ObjRecyclerView ad) {
        Log.i("MY_DEBUG", "RecyclerView setNative");
        if (ad.adAdInCube != null) {
            this.setAdInCubeAd(ad.adAdInCube);
        } else if (ad.adFb1 != null) {
            this.setFacebookAd(ad.adFb1);
        } else if (ad.adFb2 != null) {
            this.setFacebookAd2(ad.adFb2);
        } else if (ad.adAdmob != null) {
            this.setAdmobAd(ad.adAdmob);
        } else if (ad.adAutoPromo != null) {
            this.setAutoPromoAd(ad.adAutoPromo);
        } else if (ad.adUpdateApp != null) {
            this.setUpdateAppAd(ad.adUpdateApp);
        }
    }

    /**
     * Wraps the ad so insertFacebookAd can store and place it; a null ad leaves the remembered one
     * untouched.
     */
    public void setFacebookAd(NativeAd ad) {
        if (ad == null) {
            return;
        }
        ObjRecyclerView vo = new ObjRecyclerView();
        vo.adFb1 = ad;
        insertFacebookAd(vo);
    }

    /**
     * A slot fits when items ends exactly there or holds an item whose isAd() is false; inserting
     * there pushes later items down by one. Slots past the end of the list are skipped, so no ad
     * lands beyond the content. A slot already holding a Facebook ad is overwritten in place
     * instead. Example: slots 3 and 8 with five items whose isAd() is false put the ad at index 3,
     * and slot 8 lies past the list.
     */
    protected void insertFacebookAd(ObjRecyclerView ad) {
        if (ad == null) {
            return;
        }
        this.facebookAd = ad;
        // The first fitting slot wins, even when a Facebook ad sits in a later one.
        for (int i : this.getPositions()) {
            if (this.items.size() == i || (this.items.size() > i && !this.items.get(i).isAd())) {
                if (this.visible) {
                    this.items.add(i, this.facebookAd);
                }
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            } else if (this.items.size() > i && this.items.get(i).adFb1 != null) {
                this.items.set(i, this.facebookAd);
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    public void setAdmobAd(NativeContentAd ad) {
        Log.i("MY_DEBUG", "RecyclerView setNativeAdmob NativeContentAd ad");
        if (ad == null) {
            return;
        }
        ObjRecyclerView vo = new ObjRecyclerView();
        vo.adAdmob = ad;
        // The 1-based order of arrival: with two AdMob ads stored, the new one gets 3. Numbering
        // restarts at 1 only after clearAdmobAds(true) swaps in an empty list.
        vo.indexNativeMultiple = this.admobAds.size() + 1;
        this.admobAds.add(vo);
        insertAdmobAd(vo);
    }

    /**
     * Places each stored ad in its own slot: the labeled continue moves to the next ad once one is
     * inserted or replaced, and an ad with no fitting slot is skipped. refreshAds passes admobAds
     * itself, so the assignment keeps the same list.
     */
    protected void setAdmobAds(List<ObjRecyclerView> ads) {
        Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdmob List<ObjRecyclerView> a");
        if (ads == null) {
            return;
        }
        this.admobAds = ads;
        next_ad:
        for (ObjRecyclerView ad : this.admobAds) {
            for (int position : this.getPositions()) {
                if (this.items.size() == position || (this.items.size() > position && !this.items.get(position).isAd())) {
                    if (this.visible) {
                        this.items.add(position, ad);
                    }
                    this.recyclerView.getRecycledViewPool().clear();
                    this.notifyDataSetChanged();
                    continue next_ad;
                } else if (this.items.size() > position && this.items.get(position).adAdmob != null && this.items.get(position).indexNativeMultiple == ad.indexNativeMultiple) {
                    this.items.set(position, ad);
                    this.recyclerView.getRecycledViewPool().clear();
                    this.notifyDataSetChanged();
                    continue next_ad;
                }
            }
        }
    }

    /**
     * Same slot rules as insertFacebookAd, but it matches the adFb2 field, so the two Facebook
     * kinds hold separate slots.
     */
    protected void insertFacebookAd2(ObjRecyclerView ad) {
        if (ad == null) {
            return;
        }
        this.facebookAd2 = ad;
        for (int i : this.getPositions()) {
            if (this.items.size() == i || (this.items.size() > i && !this.items.get(i).isAd())) {
                if (this.visible) {
                    this.items.add(i, this.facebookAd2);
                }
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            } else if (this.items.size() > i && this.items.get(i).adFb2 != null) {
                this.items.set(i, this.facebookAd2);
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    public void setFacebookAd2(NativeAd ad) {
        if (ad == null) {
            return;
        }
        ObjRecyclerView vo = new ObjRecyclerView();
        vo.adFb2 = ad;
        insertFacebookAd2(vo);
    }

    /**
     * Removes Facebook items found at indices below maxPosition. Passing true also forgets the
     * remembered ad, so refreshAds will not restore it.
     */
    protected void clearFacebookAds(boolean definitly) {
        for (int i = 0; i < maxPosition; ++i) {
            if (this.items.size() > i && this.items.get(i).adFb1 != null) {
                this.items.remove(i);
            }
        }
        if (definitly) {
            this.facebookAd = null;
        }
    }

    /**
     * Passing true swaps in a new empty list rather than clearing the old one, so a list earlier
     * handed to setAdmobAds is left as it was.
     */
    protected void clearAdmobAds(boolean definitly) {
        for (int i = 0; i < maxPosition; ++i) {
            if (this.items.size() > i && this.items.get(i).adAdmob != null) {
                this.items.remove(i);
            }
        }
        if (definitly) {
            this.admobAds = new ArrayList();
        }
    }

    protected void clearFacebookAds2(boolean definitly) {
        for (int i = 0; i < maxPosition; ++i) {
            if (this.items.size() > i && this.items.get(i).adFb2 != null) {
                this.items.remove(i);
            }
        }
        if (definitly) {
            this.facebookAd2 = null;
        }
    }

    private List<Integer> getPositions() {
        return this.positions;
    }

    /**
     * Same per-ad placement as setAdmobAds, matching AdInCube items by indexNativeMultiple.
     */
    protected void setAdInCubeAds(List<ObjRecyclerView> ads) {
        Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdInCube List<ObjRecyclerView> a");
        if (ads == null) {
            return;
        }
        this.adInCubeAds = ads;
        next_ad:
        for (ObjRecyclerView ad : this.adInCubeAds) {
            for (int position : this.getPositions()) {
                if (this.items.size() == position || (this.items.size() > position && !this.items.get(position).isAd())) {
                    if (this.visible) {
                        this.items.add(position, ad);
                    }
                    this.recyclerView.getRecycledViewPool().clear();
                    this.notifyDataSetChanged();
                    continue next_ad;
                } else if (this.items.size() > position && this.items.get(position).adAdInCube != null && this.items.get(position).indexNativeMultiple == ad.indexNativeMultiple) {
                    this.items.set(position, ad);
                    this.recyclerView.getRecycledViewPool().clear();
                    this.notifyDataSetChanged();
                    continue next_ad;
                }
            }
        }
    }

    /**
     * Places a single AdMob ad; setAdmobAd has already added it to admobAds, so refreshAds can
     * place it again.
     */
    protected void insertAdmobAd(ObjRecyclerView ad) {
        Log.i("MY_DEBUG", "RecyclerView AddDisplayNativeAdmob ObjRecyclerView a");
        if (ad == null) {
            return;
        }
        for (int i : this.getPositions()) {
            if (this.items.size() == i || (this.items.size() > i && !this.items.get(i).isAd())) {
                if(this.visible) {
                    this.items.add(i, ad);
                }
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            } else if (this.items.size() > i && this.items.get(i).adAdmob != null && this.items.get(i).indexNativeMultiple == ad.indexNativeMultiple) {
                this.items.set(i, ad);
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Single-ad counterpart of setAdInCubeAds; replacement requires an AdInCube item with the same
     * indexNativeMultiple.
     */
    protected void insertAdInCubeAd(ObjRecyclerView ad) {
        Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdInCube ObjRecyclerView a");
        if (ad == null) {
            return;
        }
        for (int i : this.getPositions()) {
            if (this.items.size() == i || (this.items.size() > i && !this.items.get(i).isAd())) {
                if(this.visible) {
                    this.items.add(i, ad);
                }
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            } else if (this.items.size() > i && this.items.get(i).adAdInCube != null && this.items.get(i).indexNativeMultiple == ad.indexNativeMultiple) {
                this.items.set(i, ad);
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Numbered and stored like setAdmobAd, using the AdInCube list's own count.
     */
    public void setAdInCubeAd(com.adincube.sdk.NativeAd ad) {
        Log.i("MY_DEBUG", "RecyclerView setAndDisplayNativeAdInCube com.adincube.sdk.NativeAd ad");
        if (ad == null) {
            return;
        }
        ObjRecyclerView vo = new ObjRecyclerView();
        vo.adAdInCube = (com.adincube.sdk.NativeAd) ad;
        vo.indexNativeMultiple = this.adInCubeAds.size() + 1;
        this.adInCubeAds.add(vo);
        insertAdInCubeAd(vo);
    }

    protected void clearAdInCubeAds(boolean definitly) {
        for (int i = 0; i < maxPosition; ++i) {
            if (this.items.size() > i && this.items.get(i).adAdInCube != null) {
                this.items.remove(i);
            }
        }
        if (definitly) {
            this.adInCubeAds = new ArrayList();
        }
    }

    /**
     * Same slot rules as insertFacebookAd, replacing an existing auto-promo item in place.
     */
    protected void insertAutoPromoAd(ObjRecyclerView ad) {
        if (ad == null) {
            return;
        }
        this.autoPromoAd = ad;
        for (int i : this.getPositions()) {
            if (this.items.size() == i || (this.items.size() > i && !this.items.get(i).isAd())) {
                if (this.visible) {
                    this.items.add(i, this.autoPromoAd);
                }
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            } else if (this.items.size() > i && this.items.get(i).adAutoPromo != null) {
                this.items.set(i, this.autoPromoAd);
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Wraps a campaign; a null campaign leaves the remembered auto-promo ad as it was.
     */
    public void setAutoPromoAd(Campagne campagne) {
        Log.i("MY_DEBUG", "RecyclerView setNativeAutoPromo");
        if (campagne == null) {
            return;
        }
        ObjRecyclerView vo = new ObjRecyclerView();
        vo.adAutoPromo = campagne;
        insertAutoPromoAd(vo);
    }

    protected void clearAutoPromoAds(boolean definitly) {
        for (int i = 0; i < maxPosition; ++i) {
            if (this.items.size() > i && this.items.get(i).adAutoPromo != null) {
                this.items.remove(i);
            }
        }
        if (definitly) {
            this.autoPromoAd = null;
        }
    }

    /**
     * Same slot rules, replacing an existing update-app item. refreshAds calls this first, so the
     * update-app ad takes the earliest fitting slot.
     */
    protected void insertUpdateAppAd(ObjRecyclerView ad) {
        Log.i("MY_DEBUG", "RecyclerView setNativeUpdateApp");
        if (ad == null) {
            return;
        }
        this.updateAppAd = ad;
        for (int i : this.getPositions()) {
            if (this.items.size() == i || (this.items.size() > i && !this.items.get(i).isAd())) {
                if (this.visible) {
                    this.items.add(i, this.updateAppAd);
                }
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            } else if (this.items.size() > i && this.items.get(i).adUpdateApp != null) {
                this.items.set(i, this.updateAppAd);
                this.recyclerView.getRecycledViewPool().clear();
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The update ad carries a whole ParamGestionApp as its content.
     */
    public void setUpdateAppAd(ParamGestionApp updateParam) {
        Log.i("MY_DEBUG", "RecyclerView setNativeUpdateApp");
        if (updateParam == null) {
            return;
        }
        ObjRecyclerView vo = new ObjRecyclerView();
        vo.adUpdateApp = updateParam;
        insertUpdateAppAd(vo);
    }

    protected void clearUpdateAppAds(boolean definitly) {
        for (int i = 0; i < maxPosition; ++i) {
            if (this.items.size() > i && this.items.get(i).adUpdateApp != null) {
                this.items.remove(i);
            }
        }
        if (definitly) {
            this.updateAppAd = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Codes come from ViewTypeHelper; an item with no ad field set gets 0.
        return ViewTypeHelper.getViewType(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 100:  // Facebook
                view = createCellView(parent);
                return createViewHolder(view, 100);
            case 110:  // AdMob
                view = createCellView(parent);
                return createViewHolder(view, 110);
            case 102:  // AutoPromo
                view = createCellView(parent);
                return createViewHolder(view, 102);
            case 103:  // Update
                view = createCellView(parent);
                return createViewHolder(view, 103);
            case 130:  // InCube
                view = createEmptyView(parent);
                return createViewHolder(view, 130);
            case 101: // Facebook2
                view = createCellView(parent);
                return createViewHolder(view, 101);
        }
        return null;
    }

    /**
     * Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
     */
    public View createEmptyView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vide_native, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ObjRecyclerView vo = items.get(position);

            if (holder instanceof AdViewHolder) {
                int type = holder.getItemViewType();
                AdViewHolder vh = (AdViewHolder) holder;
                ViewTypeHelper.bindViewHolder(vh, type, vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Empty hook for subclasses.
     */
    public void onRefresh() {
    }
    /**
     * Builds the row view for every ad type except AdInCube.
     */
    public abstract View createCellView(ViewGroup parent);
    /**
     * Must return a holder for the given view code; onCreateViewHolder hands it back unchanged.
     */
    public abstract AdViewHolder createViewHolder(View convertView, int type);
}
