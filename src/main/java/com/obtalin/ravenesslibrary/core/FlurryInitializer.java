/*
 * Starts the Flurry analytics agent with logging on when a key is given; an empty key skips it,
 * and any exception is printed instead of propagated.
 */
package com.obtalin.ravenesslibrary.core;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

public class FlurryInitializer {

    public static void initFlurry(Context context, String flurryKey) {
        try {
            // A null key throws here and is caught by the outer handler.
            if (!flurryKey.isEmpty()) {
                try {
                    new FlurryAgent.Builder()
                            .withListener(new FlurryAgentListener() {
                                @Override
                                public void onSessionStarted() {

                                }
                            })
                            .withLogEnabled(true)
                            .build(context, flurryKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
