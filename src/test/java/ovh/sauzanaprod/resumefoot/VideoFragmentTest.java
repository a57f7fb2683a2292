/*
 * Opens the web viewer directly with showVideoViewer on a Video whose link is a page of the local
 * server, then works its bar buttons and calls its WebViewClient. The WebView is kept after the
 * viewer closes, so its client can still be asked for answers afterwards.
 */
package ovh.sauzanaprod.resumefoot;

import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ovh.sauzanaprod.objet.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web viewer's bar and its remembered ad-filter answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /**
     * Each test starts from an emptied store.
     */
    @Before
    public void clearStore() {
        AppHarness.clearStore();
    }

    /**
     * Refresh reloads the page; back steps back in the page while it can, then leaves the viewer.
     * A URL's filter answer is kept, and a blocked one still gets an empty body each time.
     */
    @Test
    public void barRefreshesAndStepsBackThenLeavesAndFilterAnswersAreKept() throws Exception {
        GestionActivity activity = AppHarness.launch().get();
        String page = "http://127.0.0.1:" + AppHarness.PORT + "/vbox7.com/emb/1";
        Video video = new Video();
        video.setLien(page);
        // Opens the viewer without a match screen, so leaving it returns to the home list.
        activity.showVideoViewer(video);
        AppHarness.waitFor(() -> activity.findVideoViewerFragment() != null && activity.findVideoViewerFragment().isVisible());
        View viewer = activity.findVideoViewerFragment().getView();
        WebView web = (WebView) viewer.findViewById(R.id.webView);

        // Refresh must reload the current page once, not load the link again.
        viewer.findViewById(R.id.iv_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Two history entries so the first back press has a page to step back to.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(page + "?next");
        viewer.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.findVideoViewerFragment().isVisible());
        // With no further step taken back, this press leaves the viewer and the home list shows
        // again.
        viewer.findViewById(R.id.iv_back).performClick();
        AppHarness.waitFor(() -> activity.findVideoViewerFragment() == null && activity.findResumeListFragment().isVisible());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two passes: the second gets its answers from what the first remembered, and they must
        // match the first pass.
        for (int i = 0; i < 2; i++) {
            WebResourceResponse blocked = client.shouldInterceptRequest(web, "http://127.0.0.1:" + AppHarness.PORT + "/ads/banner.js");
            // A blocked request answers text/plain with an empty body.
            assertEquals("text/plain", blocked.getMimeType());
            assertEquals(-1, blocked.getData().read());
            assertNull(client.shouldInterceptRequest(web, page));
        }
    }
}
