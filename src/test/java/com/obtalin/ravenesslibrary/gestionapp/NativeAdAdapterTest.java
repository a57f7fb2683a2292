package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static ovh.sauzanaprod.resumefoot.AppHarness.params;

/**
 * Where ad rows go among the content rows: the slots, replacement, hiding and re-placing.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdAdapterTest {
    private Activity activity;
    private NativeAdAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // slots at rows 2, 5, 8, 11, 14 and 17
        adapter = new NativeAdAdapter(params("POSITION_FIRST_NATIVE:2,POSITION_NEXT_NATIVE:3,REGIE_NATIVE:'FACEBOOK'"), 0,
                new RecyclerView(activity)) {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public View createCellView(ViewGroup parent) {
                return null;
            }

            @Override
            public AdViewHolder createViewHolder(View convertView, int type) {
                return null;
            }
        };
        for (int i = 0; i < 8; i++) {
            adapter.items.add(new ObjRecyclerView());
        }
    }

    @Test
    public void slotsAndReplacement() {
        ObjRecyclerView promo = new ObjRecyclerView();
        promo.adAutoPromo = new Campagne();
        adapter.setNative(facebook());
        adapter.setNative(promo);
        adapter.setAdmobAd(admob());
        adapter.setAdmobAd(admob());
        assertEquals("..F..P..M..M", rows());
        // no slot left before the end of the list
        adapter.setAdmobAd(admob());
        assertEquals("..F..P..M..M", rows());
        // a newer ad of a kind takes the place of the older one
        ObjRecyclerView newer = facebook();
        adapter.setNative(newer);
        assertEquals("..F..P..M..M", rows());
        assertSame(newer.adFb1, adapter.items.get(2).adFb1);
    }

    @Test
    public void hiddenThenShownAndNewSlots() {
        adapter.setNative(facebook());
        adapter.setAdmobAd(admob());
        adapter.setVisible(false);
        ObjRecyclerView second = new ObjRecyclerView();
        second.adFb2 = new com.facebook.ads.NativeAd(activity, "fb2");
        adapter.setNative(second);
        assertEquals("........", rows());
        // shown again: the configured network first, then the others in their fixed order
        adapter.setVisible(true);
        assertEquals("..F..G..M..", rows());
        // new settings take the ads out and put them back at the new slots, the house promotion first
        ObjRecyclerView promo = new ObjRecyclerView();
        promo.adAutoPromo = new Campagne();
        adapter.setNative(promo);
        adapter.setParam(params("POSITION_FIRST_NATIVE:0,POSITION_NEXT_NATIVE:2,REGIE_NATIVE:'AUTOPROMO'"));
        assertEquals("P.F.G.M.....", rows());
    }

    /** The rows in order: "." for content, a letter for each kind of ad. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (ObjRecyclerView row : adapter.items) {
            rows.append(row.adFb1 != null ? 'F' : row.adFb2 != null ? 'G' : row.adAdmob != null ? 'M'
                    : row.adAutoPromo != null ? 'P' : row.isAd() ? '?' : '.');
        }
        return rows.toString();
    }

    private ObjRecyclerView facebook() {
        ObjRecyclerView ad = new ObjRecyclerView();
        ad.adFb1 = new com.facebook.ads.NativeAd(activity, "fb1");
        return ad;
    }

    private static NativeContentAd admob() {
        return new NativeContentAd("AdMob", "body", "Install", null);
    }
}
