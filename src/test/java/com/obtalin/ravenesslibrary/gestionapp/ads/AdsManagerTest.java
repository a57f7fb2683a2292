/*
 * Each test builds an AdsManager from a JSON fragment through manager() and records, in order,
 * every ad the manager hands to its callback as a string in shown. It then compares that list with
 * the exact sequence it expects. Native ads and native interstitials are told apart by the
 * callback method, and their network by which ad field of the item is set. After showAds or
 * registerAction, the tests either idle the main looper or poll with waitFor, so that posted and
 * background work has landed before anything is asserted.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.adincube.sdk.AdinCube;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.resumefoot.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The networks' fall-back chain, the interstitial schedule and removed ads, on the SDK stand-ins
 * and, for the house promotion, the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Base URL passed to every manager. It points at the local server that AppHarness.server()
     * starts on AppHarness.PORT, which the AUTOPROMO step needs.
     */
    private static final String API = "http://127.0.0.1:" + AppHarness.PORT + "/api/";
    /**
     * Configures every network the chains below name, so none is skipped for lack of a key or id.
     * The trailing comma lets each test append its own key:value pairs before params() wraps the
     * whole text in braces.
     */
    private static final String ALL_NATIVES = "ADINCUBE_APP_KEY:'key',ADINCUBE_NATIVE_ENABLED:true,FACEBOOK_NATIVE:'fb1',"
            + "FACEBOOK_NATIVE_2:'fb2',ADMOB_NATIVE:'admob',AUTO_PROMO_ACTIVATE:true,";
    private Activity activity;
    /**
     * Its id is passed three times to the AdsManager constructor. Its child count and layout
     * height show whether a banner was added or its place was closed.
     */
    private LinearLayout banner;
    /**
     * Shared by every manager built in one test, so launch counts incremented here are seen by the
     * manager built next.
     */
    private ParamStore store;
    /** What reached the screen, as "native FACEBOOK" or "inter FACEBOOK2". */
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so it can take a content view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        banner = new LinearLayout(activity);
        banner.setId(View.generateViewId());
        // A fixed height of 150 px gives removedAdsShowNothing something to see drop to 0 after
        // removeAds.
        root.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        activity.setContentView(root);
        store = AppHarness.paramStore();
    }

    /** The SDK keeps its app key for the whole run; later tests start without one. */
    @After
    public void clearAppKey() {
        AdinCube.setAppKey("");
    }

    @Test
    public void nativeChainFromEachConfiguredNetwork() {
        // Starts the local server only if it is not already running.
        AppHarness.server();
        // Each row starts with the network named by REGIE_NATIVE and then expects the others in
        // the fixed order ADINCUBE, FACEBOOK, ADMOB, FACEBOOK2, AUTOPROMO, minus the first. For
        // example, starting at ADMOB gives ADMOB, ADINCUBE, FACEBOOK, FACEBOOK2, AUTOPROMO.
        String[][] chains = {
                {"ADINCUBE", "FACEBOOK", "ADMOB", "FACEBOOK2", "AUTOPROMO"},
                {"FACEBOOK", "ADINCUBE", "ADMOB", "FACEBOOK2", "AUTOPROMO"},
                {"ADMOB", "ADINCUBE", "FACEBOOK", "FACEBOOK2", "AUTOPROMO"},
                {"FACEBOOK2", "ADINCUBE", "FACEBOOK", "ADMOB", "AUTOPROMO"},
                {"AUTOPROMO", "ADINCUBE", "FACEBOOK", "ADMOB", "FACEBOOK2"}};
        for (String[] chain : chains) {
            shown.clear();
            manager(ALL_NATIVES + "NATIVE_ACTIVATE:true,MULTIPLE_NATIVE:true,REGIE_NATIVE:'" + chain[0] + "'", false).showAds();
            try {
                // waitFor gives up with an AssertionError after 20 seconds. Catching it lets a
                // short list fail on assertEquals, which prints the partial list.
                AppHarness.waitFor(() -> shown.size() >= chain.length);
            } catch (AssertionError shortChain) {
                // the comparison below tells where the chain stopped
            }
            // One more idle after the count is reached, so an ad posted late shows up as an extra
            // entry and breaks the equality.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> expected = new ArrayList<>();
            for (String network : chain) {
                expected.add("native " + network);
            }
            assertEquals(expected, shown);
        }
        // enough launches without an ad click hand the natives to the house promotion first
        shown.clear();
        // Three increments, more than NB_LAUNCH_WITHOUT_CLICK_PUB:2. The test then expects
        // AUTOPROMO alone, even though REGIE_NATIVE names ADMOB.
        for (int i = 0; i < 3; i++) {
            store.incrementCounter();
        }
        manager(ALL_NATIVES + "NATIVE_ACTIVATE:true,REGIE_NATIVE:'ADMOB',NB_LAUNCH_WITHOUT_CLICK_PUB:2", false).showAds();
        // MULTIPLE_NATIVE is absent here, so one native is all that is expected.
        AppHarness.waitFor(() -> !shown.isEmpty());
        assertEquals(Arrays.asList("native AUTOPROMO"), shown);
    }

    @Test
    public void interstitialSchedule() {
        // first at INTER_FIRST, then every INTER_RECURRENT actions, in turn through the collected ads
        assertEquals(Arrays.asList("3 FACEBOOK", "8 FACEBOOK2", "13 FACEBOOK"), scheduled("INTER_FIRST:3,INTER_RECURRENT:5"));
        // one shown when it arrives at launch moves the next a whole INTER_RECURRENT on
        assertEquals(Arrays.asList("0 FACEBOOK", "5 FACEBOOK2", "10 FACEBOOK"),
                scheduled("INTER_FIRST:3,INTER_RECURRENT:5,NATIVE_INTER_AT_LAUNCH:true"));
    }

    @Test
    public void removedAdsShowNothing() {
        // INTER_FIRST and INTER_RECURRENT of 1 make the first action due an interstitial, so any
        // action would show one if ads were on.
        String json = "BANNER_ACTIVATE:true,REGIE_BANNER:'FACEBOOK',FACEBOOK_BANNER:'banner',NATIVE_ACTIVATE:true,"
                + "NATIVE_INTER_ACTIVATE:true,INTER_FIRST:1,INTER_RECURRENT:1,REGIE_NATIVE:'FACEBOOK',FACEBOOK_NATIVE:'fb1'";
        // The true flag is the adsRemoved argument of manager().
        AdsManager bought = manager(json, true);
        bought.showAds();
        bought.registerAction();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isEmpty());
        assertEquals(0, banner.getChildCount());

        AdsManager ads = manager(json, false);
        ads.showAds();
        // Idling before the action lets the native from showAds be recorded ahead of the
        // interstitial, which the expected order relies on.
        shadowOf(Looper.getMainLooper()).idle();
        ads.registerAction();
        assertEquals(Arrays.asList("native FACEBOOK", "inter FACEBOOK"), shown);
        assertEquals(1, banner.getChildCount());
        // bought while running: the banner leaves, its place closes, and actions show nothing more
        ads.removeAds();
        ads.registerAction();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getLayoutParams().height);
        // Still only the two entries from before removeAds: with INTER_RECURRENT:1, the action
        // after it would otherwise have added one.
        assertEquals(2, shown.size());
    }

    /** The actions (0 for launch) at which a native interstitial showed, and from which network. */
    private List<String> scheduled(String json) {
        List<String> at = new ArrayList<>();
        shown.clear();
        // Two Facebook native ids give the schedule two ads to alternate between. The caller's
        // keys come after them.
        AdsManager ads = manager("NATIVE_INTER_ACTIVATE:true,REGIE_NATIVE:'FACEBOOK',FACEBOOK_NATIVE:'fb1',FACEBOOK_NATIVE_2:'fb2',"
                + json, false);
        ads.showAds();
        shadowOf(Looper.getMainLooper()).idle();
        // Action 0 is launch, where only showAds has run. Actions 1 to 13 each call registerAction
        // once.
        for (int action = 0; action <= 13; action++) {
            if (action > 0) {
                ads.registerAction();
            }
            for (String s : shown) {
                // Cuts off the "inter" prefix but keeps its space, so an entry reads like "8
                // FACEBOOK2".
                at.add(action + s.substring("inter".length()));
            }
            // Cleared after each action, so every action reports only what it caused.
            shown.clear();
        }
        return at;
    }

    /**
     * The same banner id fills all three view-id arguments. The callback records only natives and
     * native interstitials and ignores the shown/dismissed notices. adsRemoved is passed straight
     * to the constructor.
     */
    private AdsManager manager(String json, boolean adsRemoved) {
        ParamGestionApp params = AppHarness.params(json);
        int id = banner.getId();
        return new AdsManager(activity, params, id, id, id, false, "dev1", false, adsRemoved, API, store,
                new AdsManager.AdsCallback() {
                    @Override
                    public void onInterDismissed() {
                    }

                    @Override
                    public void onInterShown() {
                    }

                    @Override
                    public void displayNative(ObjRecyclerView adItem) {
                        shown.add("native " + network(adItem));
                    }

                    @Override
                    public void displayNativeInter(ObjRecyclerView adItem) {
                        shown.add("inter " + network(adItem));
                    }
                }, null, null);
    }

    private static String network(ObjRecyclerView ad) {
        // The first non-null ad field, checked in this fixed order, names the network. An item
        // with none of them counts as "UPDATE".
        return ad.adAdInCube != null ? "ADINCUBE" : ad.adFb1 != null ? "FACEBOOK" : ad.adFb2 != null ? "FACEBOOK2"
                : ad.adAdmob != null ? "ADMOB" : ad.adAutoPromo != null ? "AUTOPROMO" : "UPDATE";
    }
}
