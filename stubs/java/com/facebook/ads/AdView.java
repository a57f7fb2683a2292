// Stand-in for Facebook Audience Network's banner AdView (5.6.0 is served, but its dex core cannot
// load on the JVM): a plain view that says which network served it.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers after the call returns, on the main thread: the banner text, or an error without a
     * placement id.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(AdView.this, AdError.noPlacement());
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("Facebook banner");
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.rgb(0x3B, 0x59, 0x98));
                int height = (int) (adSize.height * getResources().getDisplayMetrics().density);
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAdClicked(AdView.this);
                    }
                });
                listener.onAdLoaded(AdView.this);
                listener.onLoggingImpression(AdView.this);
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
