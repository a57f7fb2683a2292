// Stand-in for Google Mobile Ads' AdLoader (the API the app calls is not served in a version that
// works with the support library): loads native content ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.contentListener = builder.contentListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Answers after the call returns, on the main thread, with one callback per ad; loading ends
     * just before the last one. An empty ad unit id, or no ads asked for, fails.
     */
    public void loadAds(AdRequest request, final int count) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty() || count < 1) {
                    loading = false;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(count < 1 ? AdRequest.ERROR_CODE_NO_FILL
                                : AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                for (int i = 1; i <= count; i++) {
                    loading = i < count;
                    if (contentListener != null) {
                        contentListener.onContentAdLoaded(new NativeContentAd("AdMob ad " + i,
                                "Sponsored content served by the AdMob stand-in.", "Install", adListener));
                    }
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /** The stand-in's ads have no video or AdChoices to place. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
