// Stand-in for Google Mobile Ads' banner AdView (the API the app calls is not served in a version
// that works with the support library): a plain view that says which network served it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId = "";
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers after the call returns, on the main thread: the banner text, or an error without an
     * ad unit id.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("AdMob banner");
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.BLACK);
                text.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
                float density = getResources().getDisplayMetrics().density;
                addView(text, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAdClicked();
                    }
                });
                listener.onAdLoaded();
            }
        });
    }
}
