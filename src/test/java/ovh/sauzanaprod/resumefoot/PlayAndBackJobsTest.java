/*
 * Drives GestionActivity under Robolectric through AppHarness to check what a click on a video
 * cell opens for each host, the share chooser, the remove-ads purchase when it is unpaid and when
 * it is already owned, and the order in which the back key closes things. Screens, lists and
 * purchases arrive asynchronously, so each step waits on AppHarness.waitFor or a looper idle
 * before asserting. The before-hook empties the store and the after-hook resets the purchases
 * PlayBillingStandIn reports, so no test sees what an earlier one stored or bought.
 */
package ovh.sauzanaprod.resumefoot;

import android.content.Intent;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import ovh.sauzanaprod.utils.AppDataStore;
import ovh.sauzanaprod.utils.AppDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ovh.sauzanaprod.resumefoot.AppHarness.adRows;
import static ovh.sauzanaprod.resumefoot.AppHarness.openMatch;
import static ovh.sauzanaprod.resumefoot.AppHarness.text;
import static ovh.sauzanaprod.resumefoot.AppHarness.waitForMatchScreen;
import static ovh.sauzanaprod.resumefoot.AppHarness.waitForRow;

/**
 * Playing a video by its host, sharing, removing the ads and the back button; then
 * the rule that only screens count towards the back depth.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAndBackJobsTest {

    /**
     * Runs before every test so the stored state, such as a picked menu or the ads flag, starts
     * the same each time.
     */
    @Before
    public void clearStore() {
        AppHarness.clearStore();
    }

    @After
    public void sellNothing() {
        // Resets the owned list to no products, so the remove_ads set by
        // ownedRemoveAdsIsFoundAtStart can't reach the next launch.
        PlayBillingStandIn.setOwned();
    }

    @Test
    public void videoCellsOpenThePlayerOfTheirHost() throws Exception {
        GestionActivity activity = AppHarness.launch().get();
        View screen = openMatch(activity);
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.ll_onglets);
        ViewGroup videos = (ViewGroup) screen.findViewById(R.id.ll_videos);

        // YouTube: the player screen cues the link's video id.
        videos.getChildAt(0).performClick();
        // The YouTube player fragment's view is a TextView showing the cued id, so its text is the
        // proof of which video was cued.
        Fragment player = waitForFragment(activity, "TAG_FRAGMENT_VIDEO_YOUTRE");
        // The match number inside the id is matched as digits because it depends on the match
        // openMatch opens; only the tab and cell suffix is fixed.
        assertTrue(((TextView) player.getView()).getText().toString().matches("YouTube video \\d+-highlights-1"));
        assertEquals("Extended Highlights", text(activity.findViewById(R.id.menu_player), R.id.tv_titre));
        // The player bar's own back icon, not the system back key, must bring the match screen
        // back.
        activity.findViewById(R.id.menu_player).findViewById(R.id.iv_back).performClick();
        waitForMatchScreen(activity);

        // A direct-file host: ExoPlayer on the direct link, HLS inferred from it.
        tabs.getChildAt(1).performClick();
        // Second tab, second cell: its direct link ends in .m3u8, which is why an HlsMediaSource
        // is expected rather than a plain file source.
        videos.getChildAt(1).performClick();
        ExoVideoFragment exo = (ExoVideoFragment) waitForFragment(activity, "TAG_FRAGMENT_VIDEO_EXO");
        // The source the player was prepared with is read by reflection, and setAccessible is
        // needed before get can read it.
        Field source = SimpleExoPlayer.class.getDeclaredField("mediaSource");
        source.setAccessible(true);
        BaseMediaSource media = (BaseMediaSource) source.get(exo.player);
        assertTrue(media instanceof HlsMediaSource);
        // The direct link points at the local test server over https, keeping the host as the
        // first path segment.
        assertTrue(media.uri.toString().matches("https://127\\.0\\.0\\.1:\\d+/soccerclips\\.videostreamlet\\.net/media/\\d+-goals-2\\.m3u8"));
        activity.onBackPressed();
        waitForMatchScreen(activity);

        // ok.ru: a Custom Tab on the link.
        tabs.getChildAt(2).performClick();
        videos.getChildAt(0).performClick();
        // No fragment appears for this host; the click starts an activity, read from the shadow's
        // queue of started intents.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/ok\\.ru/videoembed/\\d+-full_match-1"));
        // The session extra marks the intent as a Custom Tabs one; the toolbar colour read with
        // default 0 must equal colorMenu.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(activity.getResources().getColor(R.color.colorMenu), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));

        // Any other host: the web viewer with its bar, loading the link through the ad filter.
        videos.getChildAt(2).performClick();
        // The web viewer has its own finder, so it is waited on through findVideoViewerFragment
        // instead of a tag.
        AppHarness.waitFor(() -> activity.findVideoViewerFragment() != null && activity.findVideoViewerFragment().isVisible());
        View viewer = activity.findVideoViewerFragment().getView();
        assertEquals("Full Match Replay", text(viewer, R.id.tv_titre));
        assertNotNull(viewer.findViewById(R.id.iv_refresh));
        WebView web = (WebView) viewer.findViewById(R.id.webView);
        // The last URL given to loadUrl, which must be the link itself, not a wrapper page.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.matches("http://127\\.0\\.0\\.1:\\d+/vbox7\\.com/emb/\\d+-full_match-3"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is called directly: for an ad address it returns a response whose body is
        // empty, so read gives -1 at once.
        WebResourceResponse blocked = client.shouldInterceptRequest(web, "https://stats.doubleclick.net/pixel.gif");
        assertEquals(-1, blocked.getData().read());
        // A null answer lets the WebView fetch the page itself, so the video page is not filtered.
        assertNull(client.shouldInterceptRequest(web, page));
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        GestionActivity activity = AppHarness.launch().get();
        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT; the shared text is read from that
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ovh.sauzanaprod.resumefoot",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAdsUnpaidShowsBillingError() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        // Ad rows are awaited first so the checks after the failed purchase show they stayed, not
        // that they had not yet arrived.
        AppHarness.waitFor(() -> !adRows(list).isEmpty());
        View button = activity.findViewById(R.id.iv_remove_ads);
        button.performClick();
        // With nothing owned the purchase fails and a toast reports it; then the flag, the button,
        // the rows and the banner must all be unchanged.
        assertEquals("An error has occured", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.preferences.hasAdsRemoved());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(adRows(list).isEmpty());
        assertTrue(((ViewGroup) activity.findViewById(R.id.main_ad)).getChildCount() > 0);
    }

    @Test
    public void ownedRemoveAdsIsFoundAtStart() {
        // Set before launch so the billing connection made at start already lists remove_ads as
        // owned.
        PlayBillingStandIn.setOwned("remove_ads");
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> activity.appManager.adsManager != null && list.getAdapter().getItemCount() > 0);
        // Long enough for the ad rows and the banner of the unpaid case to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.preferences.hasAdsRemoved());
        // A new AppDataStore over a new AppDatabase reads the database itself, proving the flag
        // was written and not only held in memory; load() is needed before reading it.
        AppDataStore stored = new AppDataStore(new AppDatabase(activity).getDatabase());
        stored.load();
        assertTrue(stored.hasAdsRemoved());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_remove_ads).getVisibility());
        assertTrue(adRows(list).isEmpty());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.main_ad)).getChildCount());
    }

    @Test
    public void backClosesDrawerThenViewerHistoryThenScreensThenFinishes() {
        GestionActivity activity = AppHarness.launch().get();
        waitForRow(activity, "Arsenal", "Chelsea");
        // The first back press must close the open drawer and leave the list in place.
        AppHarness.openDrawer(activity);
        activity.onBackPressed();
        // Lets the drawer's close animation finish before isDrawerOpen is read.
        AppHarness.settle(activity.drawer);
        assertFalse(activity.drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(activity.findResumeListFragment().isVisible());

        // Third tab, third cell opens the web viewer.
        View screen = openMatch(activity);
        ((ViewGroup) screen.findViewById(R.id.ll_onglets)).getChildAt(2).performClick();
        ((ViewGroup) screen.findViewById(R.id.ll_videos)).getChildAt(2).performClick();
        AppHarness.waitFor(() -> activity.findVideoViewerFragment() != null && activity.findVideoViewerFragment().isVisible());
        WebView web = (WebView) activity.findVideoViewerFragment().getView().findViewById(R.id.webView);
        // The page was followed to a second one.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Two history entries make canGoBack true, so the next back press steps back in the page
        // instead of leaving.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl() + "?next");
        activity.onBackPressed();
        // Exactly one goBack, and the viewer is still shown.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.findVideoViewerFragment().isVisible());

        // The second press leaves the viewer, the third returns to the list, and only the fourth,
        // on the root list, finishes the activity.
        activity.onBackPressed();
        waitForMatchScreen(activity);
        activity.onBackPressed();
        AppHarness.waitFor(() -> activity.findResumeListFragment().isVisible());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The YouTube screen's nested player and a pick shown in the visible list are no screens of
     * their own: from the player, the third press finishes.
     */
    @Test
    public void backDepthSkipsNestedPlayerAndReusedList() {
        GestionActivity activity = AppHarness.launch().get();
        waitForRow(activity, "Arsenal", "Chelsea");
        // Shows the stored pick again in the list already visible; this must add no back level.
        activity.showMenuFragment(activity.preferences.getLinearizedMenu());
        View screen = openMatch(activity);
        ((ViewGroup) screen.findViewById(R.id.ll_videos)).getChildAt(0).performClick();
        waitForFragment(activity, "TAG_FRAGMENT_VIDEO_YOUTRE");

        // One press leaves both the YouTube screen and its player, so the third press from the
        // player finishes.
        activity.onBackPressed();
        waitForMatchScreen(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_VIDEO_YOUTUBE"));
        activity.onBackPressed();
        AppHarness.waitFor(() -> activity.findResumeListFragment().isVisible());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Waits until a fragment with this tag exists and is visible, then looks it up again because
     * the lambda cannot hand back its result.
     */
    private static Fragment waitForFragment(GestionActivity activity, String tag) {
        AppHarness.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
