/*
 * Checks how GestionActivity joins the external gestionapp library. It covers settings read from
 * the API and stored for when the API fails, the consent pages and the answer sent back, the
 * update page and update row, the rating dialog, and the banner, native, promotion and
 * interstitial ads. Each test counts the server's earlier API requests, launches through
 * launchReady, which waits for the list and for appManager.adsManager, then checks views, stored
 * preferences and the requests made since. Where the served settings reach no branch, settings
 * built by AppHarness.params feed UpdateAppView or a new AdsManager directly. stepUntil runs the
 * main looper one task at a time, so the consent page's delay can be timed.
 */
package ovh.sauzanaprod.resumefoot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obtalin.ravenesslibrary.gestionapp.AdViewHolder;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdsManager;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibrary.gestionapp.update.UpdateAppView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ovh.sauzanaprod.resumefoot.AppHarness.adRows;
import static ovh.sauzanaprod.resumefoot.AppHarness.params;
import static ovh.sauzanaprod.resumefoot.AppHarness.text;
import static ovh.sauzanaprod.resumefoot.AppHarness.texts;

/**
 * The maker's ad, consent and update library as GestionActivity joins it, on the
 * stand-in API's settings. Where those settings leave a branch out, settings built here drive the
 * library class that the app holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GestionAppJobsTest {
    /**
     * Every ACTION_VIEW intent from the update page, the update row and the rating dialog's yes
     * must carry this link.
     */
    private static final String STORE_LINK = "market://details?id=ovh.sauzanaprod.resumefoot";
    /** API calls that reached the stand-in before this test. */
    private int seen;

    @Before
    public void clearStore() {
        // Rows an earlier test stored (answered consent, rating, removed ads) would carry over.
        AppHarness.clearStore();
        // The count is taken after clearing; requests only looks past it, so calls from earlier
        // tests on the same server don't count here.
        seen = AppHarness.server().apiRequests().size();
    }

    @Test
    public void settingsAreReadStoredAndTheStoredOnesUsedWhenTheApiFails() {
        GestionActivity activity = launchReady();
        // The first settings request names the app's package.
        assertEquals("ovh.sauzanaprod.resumefoot", requests("param/get").get(0).params.get("package"));
        ParamGestionApp stored = activity.preferences.getAppParams();
        assertEquals("ADMOB", stored.getRegieBanner());
        // The answer is kept in preferences as it came, with its ADMOB banner network and update
        // title.
        assertEquals("New version available", stored.UPDATE_APP_TITRE);
        AppHarness.waitFor(() -> texts(activity.findViewById(R.id.main_ad)).equals(Arrays.asList("AdMob banner")));

        // These stored settings name a FACEBOOK banner and their own title; with the server
        // stopped, the next launch can only get them from the store.
        activity.preferences.setAppParams(params("'BANNER_ACTIVATE':true,'REGIE_BANNER':'FACEBOOK',"
                + "'FACEBOOK_BANNER':'stored-banner','UPDATE_APP_SPLASH':true,'UPDATE_APP_TITRE':'Stored title'"));
        AppHarness.server().stop();
        // The server restarts in finally, so later tests have it even when an assertion here
        // fails.
        try {
            GestionActivity offline = AppHarness.launch().get();
            // adsManager is still built when the API call fails, from the stored settings.
            AppHarness.waitFor(() -> offline.appManager.adsManager != null);
            // The update page takes its title from the stored settings, not from the served "New
            // version available".
            assertEquals("Stored title", text(offline.findViewById(R.id.include_block_page_update_app), R.id.tv_titre));
            AppHarness.waitFor(() -> texts(offline.findViewById(R.id.main_ad)).equals(Arrays.asList("Facebook banner")));
        } finally {
            AppHarness.restartServer();
        }
    }

    @Test
    public void consentShowsAfterTheSettingsAndItsAnswerIsStoredSentAndPassedOn() {
        // The start's background reads are held until the launch is done, so that the moment the
        // settings arrive is seen.
        Runnable release = AppHarness.holdBackgroundTasks();
        // The launch runs with background reads held; release then lets the settings arrive while
        // the looper is stepped.
        GestionActivity activity = AppHarness.launch().get();
        release.run();
        View first = activity.findViewById(R.id.include_block_rgpd_page_1);
        View form = activity.findViewById(R.id.include_block_rgpd_page_2);
        // The returned time is when the task that set adsManager started, the moment the settings
        // landed.
        long settings = stepUntil(() -> activity.appManager.adsManager != null);
        // Every task that starts within 0.8 s of the settings leaves the page hidden.
        stepUntil(() -> {
            assertEquals(View.GONE, first.getVisibility());
            return System.currentTimeMillis() > settings + 800;
        });
        AppHarness.waitFor(() -> first.getVisibility() == View.VISIBLE);
        assertEquals("Your privacy", text(first, R.id.tv_titre));
        assertEquals("Accept", text(first, R.id.bt_accept));

        // "More" hides the first page and shows the form with its Refuse button.
        first.findViewById(R.id.bt_more).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(Arrays.asList("Your choice", "Refuse"), Arrays.asList(text(form, R.id.tv_titre), text(form, R.id.bt_refuse)));
        // Refuse hides the form and records the answer as notified and not accepted. One request
        // under grpd/add_response/0 is sent, and false is written to the "adincube" preferences.
        form.findViewById(R.id.bt_refuse).performClick();
        assertEquals(View.GONE, form.getVisibility());
        assertTrue(activity.preferences.isNotified());
        assertFalse(activity.preferences.isAccepted());
        AppHarness.waitFor(() -> requests("grpd/add_response/0").size() == 1);
        assertEquals(Boolean.FALSE, adNetworkConsent(activity));

        // Answered: not asked again unless forced; accept on the first page.
        activity.appManager.showConsent(false);
        assertEquals(View.GONE, first.getVisibility());
        activity.appManager.showConsent(true);
        // Accept on the first page records true, sends one grpd/add_response/1 request and writes
        // true for the ad network.
        first.findViewById(R.id.bt_accept).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertTrue(activity.preferences.isAccepted());
        AppHarness.waitFor(() -> requests("grpd/add_response/1").size() == 1);
        assertEquals(Boolean.TRUE, adNetworkConsent(activity));
    }

    @Test
    public void updatePageAndUpdateRowOpenTheNewLink() {
        GestionActivity activity = launchReady();
        View page = activity.findViewById(R.id.include_block_page_update_app);
        // The served settings show the update page at launch, with all four texts from them.
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(Arrays.asList("New version available", "Update the app to get the latest competitions.", "Update", "Later"),
                Arrays.asList(text(page, R.id.tv_titre), text(page, R.id.tv_message), text(page, R.id.bt_update), text(page, R.id.bt_close)));
        // Update starts the store link but leaves the page up; only Later hides it.
        page.findViewById(R.id.bt_update).performClick();
        assertView(activity, STORE_LINK);
        page.findViewById(R.id.bt_close).performClick();
        assertEquals(View.GONE, page.getVisibility());

        // UPDATE_APP_NATIVE: the update row takes the first native row (POSITION_FIRST_NATIVE 3).
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        // The row mixes the update texts with the native rows' "Sponsored" label.
        assertEquals(Arrays.asList("New version available", "Sponsored", "Update the app to get the latest competitions.", "Update"), texts(row));
        row.findViewById(R.id.native_ad_call_to_action).performClick();
        assertView(activity, STORE_LINK);

        // Only the stand-in's data file sets the settings, so the blocking page is shown here: no close.
        ParamGestionApp blocking = params("'UPDATE_APP_SPLASH_BLOCK':true,'UPDATE_APP_TITRE':'Required update','UPDATE_APP_CLOSE':'Later'");
        // A new UpdateAppView on the same page view shows the blocking settings; a close text is
        // given, yet the close button is gone.
        new UpdateAppView(page, null, null, activity, R.mipmap.ic_launcher, "app").show(blocking.UPDATE_APP_TITRE,
                blocking.UPDATE_APP_MESSAGE, blocking.UPDATE_APP_BUTTON, blocking.UPDATE_APP_CLOSE, blocking.UPDATE_APP_NEW_LINK, blocking.UPDATE_APP_SPLASH_BLOCK);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("Required update", text(page, R.id.tv_titre));
        assertEquals(View.GONE, page.findViewById(R.id.bt_close).getVisibility());
    }

    @Test
    public void ratingDialogNoClosesItAndYesRecordsItAndOpensTheStore() {
        GestionActivity activity = launchReady();
        // launchReady returns after the rating dialog is up, as the first launch is the configured
        // first one.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // No closes the dialog without recording introSeen and starts no activity.
        rating.findViewById(R.id.rating_button_no).performClick();
        assertFalse(rating.isShowing());
        assertFalse(activity.preferences.isIntroSeen());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Launch 2 is not a configured one (RATING_FIRST 1, RATING_RECURRENT 10); launch 10 is,
        // and the "no" was not recorded, so it asks again.
        launchReady();
        // assertSame shows no new dialog came with the second launch.
        assertSame(rating, ShadowDialog.getLatestDialog());
        // Counts launches 3 to 9 without starting them, so the next launchReady is the tenth,
        // where RATING_RECURRENT 10 asks again.
        for (int launch = 3; launch < 10; launch++) {
            activity.preferences.incrementLaunchCount();
        }
        GestionActivity next = launchReady();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(rating, again);
        // Yes closes the dialog, records introSeen and opens the store link.
        again.findViewById(R.id.rating_button_yes).performClick();
        assertFalse(again.isShowing());
        assertTrue(next.preferences.isIntroSeen());
        assertView(next, STORE_LINK);
    }

    @Test
    public void adsBannerNativeRowsFallBackPromotionAndInterstitialSchedule() {
        GestionActivity activity = launchReady();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        // The native rows come in as their loads finish, so the five are waited for.
        AppHarness.waitFor(() -> adRows(list).size() == 5);
        // Natives from FACEBOOK, then both ads of one AdMob load; ADINCUBE (no key) and FACEBOOK2
        // (no id) fail and hand on.
        assertEquals(Arrays.asList(3, 13, 23, 33, 43), adRows(list));
        assertEquals(Arrays.asList(103, 100, 110, 110, 102), Arrays.asList(list.getAdapter().getItemViewType(3), list.getAdapter().getItemViewType(13),
                list.getAdapter().getItemViewType(23), list.getAdapter().getItemViewType(33), list.getAdapter().getItemViewType(43)));
        assertEquals(Arrays.asList("AdMob banner"), texts(activity.findViewById(R.id.main_ad)));
        // Exactly one promotion request was made since this test began.
        assertEquals(1, requests("promo/get/0/ovh.sauzanaprod.resumefoot/").size());

        // row(list, 43) is called first so that findViewHolderForAdapterPosition has a holder for
        // 43 to return.
        AppHarness.row(list, 43);
        RecyclerView.ViewHolder promo = list.findViewHolderForAdapterPosition(43);
        assertEquals(Arrays.asList("Football Quiz", "Sponsored", "Test what you know about every league.", "Install"), texts(promo.itemView));
        // Binding the promotion reports one impression.
        AppHarness.waitFor(() -> requests("promo/impression/").size() == 1);
        // Rebinding the same holder to the same promotion, then waiting 300 ms, still leaves one
        // impression.
        list.getAdapter().notifyItemChanged(43, "rebind");
        long end = System.currentTimeMillis() + 300;
        AppHarness.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(promo, list.findViewHolderForAdapterPosition(43));
        assertEquals(1, requests("promo/impression/").size());
        // A click on the promotion opens the promoted app's store link, not the app's own.
        promo.itemView.findViewById(R.id.rl_view).performClick();
        assertView(activity, "market://details?id=ovh.sauzanaprod.quiz");
        // the holder bound to another promotion row reports that row's impression
        ObjRecyclerView other = new ObjRecyclerView();
        other.adAutoPromo = new Campagne();
        // The Campagne's impression link points at the test server, so its report shows up in
        // requests.
        other.adAutoPromo.link_impression = "http://127.0.0.1:" + AppHarness.PORT + "/api/promo/impression/1/user";
        ((AdViewHolder) promo).bindAutoPromo(other);
        AppHarness.waitFor(() -> requests("promo/impression/").size() == 2);

        // Settings the stand-in doesn't serve: the banner passes ADINCUBE and FACEBOOK (no ids) to
        // ADMOB before FACEBOOK2; an AdMob interstitial at launch, then at user actions 2 and 5.
        View banner = ((ViewGroup) activity.findViewById(R.id.main_ad)).getChildAt(0);
        ParamGestionApp p = params("'BANNER_ACTIVATE':true,'REGIE_BANNER':'ADINCUBE','ADMOB_BANNER':'admob-banner','FACEBOOK_BANNER_2':'fb2-banner',"
                + "'INTER_ACTIVATE':true,'REGIE_INTER':'ADMOB','ADMOB_INTER':'admob-inter','ADMOB_INTER_AT_LAUNCH':true,'INTER_FIRST':2,'INTER_RECURRENT':3");
        // A one-element array lets the anonymous callback count shown interstitials.
        final int[] inters = {0};
        // Replaces the launch's manager with one built on the settings above, with main_ad as all
        // three containers.
        activity.appManager.adsManager = new AdsManager(activity, p, R.id.main_ad, R.id.main_ad, R.id.main_ad, false, "0", false, false,
                activity.getString(R.string.link_api_gestion_app), activity.preferences, new AdsManager.AdsCallback() {
            public void onInterDismissed() {
            }

            public void onInterShown() {
                inters[0]++;
            }

            public void displayNative(ObjRecyclerView adItem) {
            }

            public void displayNativeInter(ObjRecyclerView adItem) {
            }
        }, null, null);
        activity.appManager.adsManager.showAds();
        // The launch interstitial shows once (ADMOB_INTER_AT_LAUNCH), and a new banner child
        // replaces the kept one.
        AppHarness.waitFor(() -> inters[0] == 1 && ((ViewGroup) activity.findViewById(R.id.main_ad)).getChildAt(0) != banner);
        assertEquals(Arrays.asList("AdMob banner"), texts(activity.findViewById(R.id.main_ad)));
        // A match tap is one user action. The first gives none, and the second reaches INTER_FIRST
        // 2 and shows one. Menu taps 3 and 4 show none, and tap 5 (2 + INTER_RECURRENT 3) shows
        // the next.
        tapMatch(activity, list);
        assertEquals(1, inters[0]);
        tapMatch(activity, list);
        assertEquals(2, inters[0]);
        View menu = activity.findResumeListFragment().getView().findViewById(R.id.iv_menu);
        menu.performClick();
        menu.performClick();
        assertEquals(2, inters[0]);
        menu.performClick();
        assertEquals(3, inters[0]);
    }

    /** A tap on the first match opens the match screen; back returns to the list. */
    private static void tapMatch(GestionActivity activity, RecyclerView list) {
        AppHarness.row(list, 0).performClick();
        // The match screen must be up before back is pressed, or back would act on the list.
        AppHarness.waitForMatchScreen(activity);
        activity.onBackPressed();
        AppHarness.waitFor(() -> activity.findResumeListFragment().isVisible());
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds; returns the time the
     * task that made it true started.
     */
    private static long stepUntil(BooleanSupplier condition) {
        // Gives up after 20 s, through the assertion below.
        long end = System.currentTimeMillis() + 20000;
        long started = 0;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // When the looper is idle, parking 10 ms lets background threads post work; otherwise
            // the start time is taken and one task is run.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                LockSupport.parkNanos(10000000L);
            } else {
                started = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // This stays 0 when the condition already held before any task ran.
        return started;
    }

    private static GestionActivity launchReady() {
        GestionActivity activity = AppHarness.launch().get();
        AppHarness.loadedList(activity);
        // A set adsManager marks the point where the settings have been applied, and the checks
        // above rely on it.
        AppHarness.waitFor(() -> activity.appManager.adsManager != null);
        return activity;
    }

    private List<StandInServer.ApiRequest> requests(String pathStart) {
        List<StandInServer.ApiRequest> all = AppHarness.server().apiRequests();
        List<StandInServer.ApiRequest> found = new ArrayList<>();
        // Math.min keeps subList in range when the server holds fewer requests than seen; the
        // match is by path prefix.
        for (StandInServer.ApiRequest r : all.subList(Math.min(seen, all.size()), all.size())) {
            if (r.path.startsWith(pathStart)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The consent as the ad network (the AdInCube SDK) recorded it, null when never told. */
    private static Boolean adNetworkConsent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adincube", Context.MODE_PRIVATE);
        // A missing key gives null, so "never told" is told apart from a stored false.
        return prefs.contains("gdpr_consent") ? prefs.getBoolean("gdpr_consent", false) : null;
    }

    private static void assertView(GestionActivity activity, String link) {
        // Each call takes the next started intent from the shadow's queue, so repeated checks look
        // at successive intents.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }
}
