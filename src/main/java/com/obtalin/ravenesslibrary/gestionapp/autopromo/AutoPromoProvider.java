/*
 * Reads one campaign through GestionAppService in a background AsyncTask and shows it with views
 * built in code: a native row holding the Campagne, a banner row, or a full-screen Dialog. Every
 * request goes through loadCampaign, which answers at once from the cached campaign or queues the
 * callback while a single fetch runs, so requests made at the same time share one fetch. Each
 * banner placed and each interstitial shown sends the campaign's impression link through
 * RemoteCaller, and taps open its link with ACTION_VIEW. showInterstitial can only succeed after a
 * campaign has been cached, so requestInter must come first.
 */
package com.obtalin.ravenesslibrary.gestionapp.autopromo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppService;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdProvider;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.task.RemoteCaller;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The house promotion, served like an ad network: one campaign read from the management API
 * (promo/get) and shown as a native row, a banner or an interstitial. Inactive, or without a
 * campaign, every request fails through the listener so AdsManager moves on.
 */
public class AutoPromoProvider extends AdProvider {
    /**
     * Campaign id sent to promo/get; 0 lets the server pick the campaign for this app and user.
     */
    private static final String ANY_CAMPAIGN = "0";

    /**
     * Built in the constructor from the login and URL.
     */
    private GestionAppService api;
    /**
     * When false, every load fails at once without any fetch.
     */
    private boolean activate;
    /**
     * Set only in onPostExecute, when the answer has a link, and never cleared, so the first good
     * campaign serves for the rest of this provider's life.
     */
    private Campagne campagne = null;
    /**
     * True from the start of a fetch until onPostExecute; a request made in that window is only
     * queued.
     */
    private boolean loading = false;
    /**
     * Requests made while the campaign is being read; all are answered by the same result.
     */
    private List<CampaignCallback> pending = new ArrayList<>();

    /**
     * Lets each request type supply its own success and failure paths to loadCampaign.
     */
    private interface CampaignCallback {
        void onCampaign(Campagne campagne);

        void onError(String error);
    }

    public AutoPromoProvider(Activity activity, String apiLogin, String apiUrl, boolean activate) {
        super(activity, null);
        this.api = new GestionAppService(activity, apiLogin, apiUrl);
        this.activate = activate;
    }

    /**
     * A campaign read once is kept; a failed read is tried again on the next request.
     */
    private void loadCampaign(CampaignCallback callback) {
        // This check comes first, so a cached campaign is never served while the provider is off.
        if (!activate) {
            callback.onError("auto promo disabled");
            return;
        }
        if (campagne != null) {
            callback.onCampaign(campagne);
            return;
        }
        // The callback is queued before the loading check, so a request that arrives mid-fetch is
        // still answered. Example: requestNative and then showBanner back to back; the first
        // queues and starts the task, the second queues and returns, and onPostExecute answers
        // both.
        pending.add(callback);
        if (loading) return;
        loading = true;
        // doInBackground runs on the thread pool, while onPostExecute runs on the main thread,
        // where the fields are updated and the views are built.
        new AsyncTask<Void, Void, Campagne>() {
            @Override
            protected Campagne doInBackground(Void... voids) {
                try {
                    // Any exception becomes null, which is treated the same as no campaign.
                    return api.fetchCampaign(ANY_CAMPAIGN);
                } catch (Exception e) {
                    return null;
                }
            }

            /**
             * An answer without a link has nothing to open and counts as no campaign.
             */
            @Override
            protected void onPostExecute(Campagne result) {
                loading = false;
                if (result != null && result.link != null && !result.link.equals("")) {
                    campagne = result;
                }
                // The list is copied and then cleared before the loop, so a callback that calls
                // loadCampaign again is queued for a new fetch instead of changing the list being
                // iterated.
                List<CampaignCallback> callbacks = new ArrayList<>(pending);
                pending.clear();
                for (CampaignCallback c : callbacks) {
                    // With no valid campaign, every queued request gets "no campaign", and the
                    // next request starts a new fetch because loading is false again.
                    if (campagne != null) {
                        c.onCampaign(campagne);
                    } else {
                        c.onError("no campaign");
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void requestNative(final boolean isInter) {
        // isInter is passed back in both outcomes so the caller can match the answer to its
        // request.
        loadCampaign(new CampaignCallback() {
            @Override
            public void onCampaign(Campagne campagne) {
                ObjRecyclerView obj = new ObjRecyclerView();
                obj.adAutoPromo = campagne;
                List<ObjRecyclerView> items = new ArrayList<>();
                items.add(obj);
                if (listener != null) listener.onNativeLoaded(isInter, items);
            }

            @Override
            public void onError(String error) {
                if (listener != null) listener.onNativeError(isInter, error);
            }
        });
    }

    /**
     * A row with the campaign's icon, title and call to action; a tap opens the campaign link.
     */
    @Override
    public void showBanner(final LinearLayout bannerLayout) {
        loadCampaign(new CampaignCallback() {
            @Override
            public void onCampaign(Campagne campagne) {
                LinearLayout banner = new LinearLayout(activity);
                banner.setOrientation(LinearLayout.HORIZONTAL);
                banner.setGravity(Gravity.CENTER_VERTICAL);
                banner.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
                banner.setPadding(dp(8), dp(4), dp(8), dp(4));
                ImageView icon = new ImageView(activity);
                banner.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
                // Picasso loads the icon asynchronously; a null or empty URL leaves the ImageView
                // blank.
                loadImage(campagne.icone, icon);
                TextView title = newText(campagne.promo_native.titre, Color.rgb(0x21, 0x21, 0x21));
                title.setPadding(dp(8), 0, dp(8), 0);
                // A width of 0 with weight 1 gives the title all the width left between the icon
                // and the call to action.
                banner.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                banner.addView(newText(campagne.promo_native.callToAction, Color.rgb(0x15, 0x65, 0xC0)));
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink();
                        if (listener != null) listener.onBannerClicked();
                    }
                });
                // The container is replaced only on success; on error it keeps what it held.
                bannerLayout.removeAllViews();
                bannerLayout.addView(banner);
                // The impression is sent each time a banner is placed, not once per campaign.
                new RemoteCaller(api).send(campagne.link_impression);
            }

            @Override
            public void onError(String error) {
                if (listener != null) listener.onBannerFailed();
            }
        });
    }

    /**
     * Reads the campaign so that showInterstitial can show it.
     */
    @Override
    public void requestInter() {
        loadCampaign(new CampaignCallback() {
            @Override
            public void onCampaign(Campagne campagne) {
                // Nothing is shown here; it only signals that showInterstitial can now succeed.
                if (listener != null) listener.onInterLoaded();
            }

            @Override
            public void onError(String error) {
                if (listener != null) listener.onInterFailed();
            }
        });
    }

    /**
     * Shows the campaign full screen, when one was read; a tap on it opens its link.
     */
    public boolean showInterstitial() {
        // Returns false without building anything when the provider is off or before a campaign
        // has been read.
        if (!activate || campagne == null) return false;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        page.setPadding(dp(16), dp(16), dp(16), dp(16));

        Button close = new Button(activity);
        close.setText("X");
        // Closing only dismisses the dialog, so it reports onInterDismissed through the dismiss
        // listener but not onInterClicked.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        page.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Shared by the image and the action button: it opens the link, reports the click and then
        // dismisses, which also fires onInterDismissed.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink();
                if (listener != null) listener.onInterClicked();
                dialog.dismiss();
            }
        };
        ImageView media = new ImageView(activity);
        media.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // getMedia never returns null, so an empty media value falls back to the icon.
        loadImage(campagne.getMedia().equals("") ? campagne.icone : campagne.getMedia(), media);
        media.setOnClickListener(open);
        // A height of 0 with weight 1 makes the image take the space left after the button and the
        // texts.
        page.addView(media, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(newText(campagne.promo_native.titre, Color.rgb(0x21, 0x21, 0x21)));
        page.addView(newText(campagne.promo_native.description, Color.rgb(0x42, 0x42, 0x42)));
        Button action = new Button(activity);
        action.setText(campagne.promo_native.callToAction);
        action.setOnClickListener(open);
        page.addView(action);

        dialog.setContentView(page);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onInterDismissed();
            }
        });
        dialog.show();
        // The impression is sent and onInterShown is reported on every show, right after the
        // dialog appears.
        new RemoteCaller(api).send(campagne.link_impression);
        if (listener != null) listener.onInterShown();
        return true;
    }

    /**
     * A failure such as no app able to handle the link, or a malformed URL, is only logged.
     */
    private void openLink() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campagne.link)));
        } catch (Exception e) {
            Log.e("MY_DEBUG", "AutoPromo openLink:" + e.getMessage());
        }
    }

    private void loadImage(String url, ImageView view) {
        if (url != null && !url.equals("")) {
            Picasso.get().load(url).into(view);
        }
    }

    private TextView newText(String text, int color) {
        TextView view = new TextView(activity);
        // Trimmed so that surrounding whitespace from the API does not shift the layout.
        view.setText(text.trim());
        view.setTextColor(color);
        return view;
    }

    /**
     * Example: at a display density of 2.0, dp(8) gives 16 pixels; the cast drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
