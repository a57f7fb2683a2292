/*
 * Builds the app's MainPageConfig as a PubManager against an API address where nothing listens, so
 * each load fails and the manager falls back to the settings in the ParamStore. Each launch()
 * makes a new manager, loads it and waits until its adsManager is set. The listener writes one
 * fixed word per callback into calls. One test checks that stored native settings lead to the
 * removeNative callback. The other checks which of 30 launches ask for a rating.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;

import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.resumefoot.AppHarness;
import ovh.sauzanaprod.utils.MainPageConfig;

import static org.junit.Assert.assertEquals;
import static ovh.sauzanaprod.resumefoot.AppHarness.params;

/**
 * The app's PubManager with the settings API unreachable: the stored settings and the rating rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PubManagerTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private ParamStore store;
    private String deadApi;

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = AppHarness.paramStore();
        // A ServerSocket on port 0, closed at once, yields a port that was free a moment ago, so
        // connections to it are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            deadApi = "http://127.0.0.1:" + free.getLocalPort() + "/api/";
        }
    }

    @Test
    public void failedLoadAppliesStoredSettings() {
        // nothing stored yet: the defaults apply
        launch();
        store.setAppParams(params("NATIVE_ACTIVATE:true,REGIE_NATIVE:'FACEBOOK',FACEBOOK_NATIVE:'fb1'"));
        launch();
        // The callback can come after launch() returns, so the test waits for it before checking
        // the list.
        AppHarness.waitFor(() -> calls.contains("native"));
        assertEquals(Arrays.asList("native"), calls);
    }

    @Test
    public void ratingAtFirstAndRecurrentLaunchesUntilRated() {
        // Ratings are asked at launch 3, then at launches 10 and 20. After setIntroSeen runs
        // before launch 21, none are asked, so launch 30 is missing from the list.
        store.setAppParams(params("RATING_FIRST:3,RATING_RECURRENT:10"));
        List<Integer> due = new ArrayList<>();
        for (int launch = 1; launch <= 30; launch++) {
            if (launch == 21) {
                store.setIntroSeen();
            }
            // The list is cleared on each pass, so only that launch's callbacks decide whether it
            // asked for a rating.
            calls.clear();
            launch();
            if (calls.contains("rating")) {
                due.add(launch);
            }
        }
        assertEquals(Arrays.asList(3, 10, 20), due);
    }

    private void launch() {
        PubManager manager = new MainPageConfig(activity, "dev1", false, deadApi, store, null, new PubManager.PubListener() {
            @Override
            public void addNative(ObjRecyclerView ad) {
                calls.add("inter");
            }

            @Override
            public void showRating() {
                calls.add("rating");
            }

            @Override
            public void removeNative(ObjRecyclerView ad) {
                calls.add("native");
            }

            @Override
            public void onSplashEnd() {
            }

            @Override
            public void onParamUpdate(ParamGestionApp param) {
                calls.add("update");
            }

            @Override
            public void onConsent(boolean managed) {
            }
        }, false, null);
        manager.load();
        // load() returns before adsManager is set, so each launch waits for it before the next one
        // starts.
        AppHarness.waitFor(() -> manager.adsManager != null);
    }
}
