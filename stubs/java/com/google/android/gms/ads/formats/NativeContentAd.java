// Stand-in for Google Mobile Ads' NativeContentAd (the API the app calls is not served in a version
// that works with the support library): the texts and logo that the ad views bind.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class NativeContentAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image logo;
    /** Told of clicks on the views registered for this ad. */
    final AdListener adListener;

    public NativeContentAd(String headline, String body, String callToAction, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.adListener = adListener;
        this.logo = new Image(new ColorDrawable(Color.rgb(0x43, 0xA0, 0x47)), Uri.parse("standin:admob-logo"));
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** The logo is drawn in place; its Uri only names it and is never fetched. */
    public Image getLogo() {
        return logo;
    }

    /** The stand-in's ads carry no images. */
    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
