/*
 * Drives AdInCubeNativeQueue with settings parsed by AppHarness.params and a listener that writes
 * each outcome into results. Each entry is "inter" or "native" followed by an ad count or an error
 * text. Requests wait in a queue while one is loading. Idling the main looper lets the SDK answer,
 * and each answer reaches the listener and starts the next request. The tests check the order of
 * outcomes, that loading ends false and the queue empties, that errors and empty answers drain the
 * queue, and that disabled natives fail at once.
 */
package com.obtalin.ravenesslibrary.gestionapp.ads;

import android.app.Activity;
import android.os.Looper;

import com.adincube.sdk.AdinCube;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.resumefoot.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AdInCube native requests go to the SDK stand-in one at a time; every outcome frees the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInCubeNativeQueueTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every queue in a test writes to this one list, so its entries show the order of answers
     * across queues.
     */
    private final List<String> results = new ArrayList<>();

    /** The SDK keeps its app key for the whole run; later tests start without one. */
    @After
    public void clearAppKey() {
        AdinCube.setAppKey("");
    }

    @Test
    public void oneRequestAtATimeInOrder() {
        // The key is set on the SDK before the queue is built, because the SDK's key decides
        // whether requests succeed.
        AdinCube.setAppKey("key");
        AdInCubeNativeQueue queue = queue("ADINCUBE_APP_KEY:'key',ADINCUBE_NATIVE_ENABLED:true,ADINCUBE_MAX_NATIVE:2");
        queue.requestNative(true);
        queue.requestNative(false);
        queue.requestNative(true);
        // After three calls, one request is in flight and two wait, hence loading is true and the
        // queue size is 2.
        assertTrue(queue.loading);
        assertEquals(2, queue.requestQueue.size());
        // Each finished request starts the next one, so one idle completes all three in the order
        // they were asked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each answer carries 2 ads, as ADINCUBE_MAX_NATIVE:2 allows.
        assertEquals(Arrays.asList("inter 2 ads", "native 2 ads", "inter 2 ads"), results);
        assertFalse(queue.loading);
        // with no listener set, the answers still free the queue
        AdInCubeNativeQueue unheard = new AdInCubeNativeQueue(activity, AppHarness.params("ADINCUBE_APP_KEY:'key',ADINCUBE_NATIVE_ENABLED:true"));
        unheard.requestNative(true);
        unheard.requestNative(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unheard.loading);
        assertTrue(unheard.requestQueue.isEmpty());
    }

    @Test
    public void errorsDrainTheQueue() {
        // the SDK's error, and an empty answer, each end one request and start the next
        AdinCube.setAppKey("");
        // With an empty SDK key, both requests fail with the SDK's "no app key" error and are
        // still taken off the queue.
        AdInCubeNativeQueue failing = queue("ADINCUBE_APP_KEY:'key',ADINCUBE_NATIVE_ENABLED:true");
        failing.requestNative(true);
        failing.requestNative(false);
        shadowOf(Looper.getMainLooper()).idle();
        AdinCube.setAppKey("key");
        // ADINCUBE_MAX_NATIVE:0 yields an answer with no ads, which counts as an error with an
        // empty message, hence the trailing space.
        AdInCubeNativeQueue empty = queue("ADINCUBE_APP_KEY:'key',ADINCUBE_NATIVE_ENABLED:true,ADINCUBE_MAX_NATIVE:0");
        empty.requestNative(false);
        empty.requestNative(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("inter error no app key", "native error no app key", "native error ", "inter error "), results);
        // natives turned off fail at once
        results.clear();
        AdInCubeNativeQueue off = queue("ADINCUBE_APP_KEY:'key'");
        // Without ADINCUBE_NATIVE_ENABLED, each call reports its error at once, with no looper
        // idle needed.
        off.requestNative(true);
        off.requestNative(false);
        assertEquals(Arrays.asList("inter error MyAdInCube native disabled", "native error MyAdInCube native disabled"), results);
        // None of the three queues is left loading after a failure.
        assertFalse(failing.loading || empty.loading || off.loading);
    }

    private AdInCubeNativeQueue queue(String json) {
        AdInCubeNativeQueue queue = new AdInCubeNativeQueue(activity, AppHarness.params(json));
        queue.setListener(new AdInCubeNativeQueue.NativeListener() {
            @Override
            public void onLoaded(boolean forNativeInter, List<ObjRecyclerView> ads) {
                results.add((forNativeInter ? "inter " : "native ") + ads.size() + " ads");
            }

            @Override
            public void onError(boolean forNativeInter, String error) {
                results.add((forNativeInter ? "inter " : "native ") + "error " + error);
            }

            @Override
            public void onClicked() {
            }
        });
        return queue;
    }
}
