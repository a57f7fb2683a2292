/*
 * Checks the home match list's paging through the real adapter and loader. Binding the last row
 * asks for the next page of 40 matches, an empty page ends paging, and a refresh starts again at
 * page 1. A failed page is asked for again, and a league chosen mid-load replaces the list.
 * Matches are counted as rows of view type 0, so ad rows are ignored. bindLastThen runs the
 * loader's background work on the calling thread while the last row binds, so the caller's step
 * comes before the answer is applied on the main looper.
 */
package ovh.sauzanaprod.adapter;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.resumefoot.AppHarness;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;
import ovh.sauzanaprod.task.ResumeLoader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ovh.sauzanaprod.resumefoot.AppHarness.matchCount;

@RunWith(RobolectricTestRunner.class)
public class ResumeAdapterTest {

    @Before
    public void clearStore() {
        AppHarness.clearStore();
    }

    /** The stand-in's home list holds 128 matches: pages 2 to 4 add rows and page 5 is empty. */
    @Test
    public void pagingCountsPagesStopsAfterEmptyPageAndRefreshStartsOver() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        // The first page, loaded at launch, gives 40 matches.
        AppHarness.waitFor(() -> matchCount(list) == 40);
        ResumeAdapter adapter = (ResumeAdapter) list.getAdapter();
        List<Integer> pages = new ArrayList<>();
        ResumeLoader loader = adapter.resumeLoader;
        // Wraps the adapter's own loader, so every page asked for is recorded before the real load
        // runs. Page 1 at launch came before the wrap and is not recorded.
        adapter.resumeLoader = new ResumeLoader(activity) {
            @Override
            public void load(int page) {
                pages.add(page);
                loader.load(page);
            }
        };
        // A one-element array, so the anonymous observer can change the count.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        for (int page = 2; page <= 4; page++) {
            // Expected totals: 80, 120, then min(160, 128) = 128, page 4 bringing only the last 8.
            int matches = Math.min(page * 40, 128);
            bindLast(list);
            AppHarness.waitFor(() -> matchCount(list) == matches);
        }
        // Page 5 adds no matches, so the wait is for an onChanged call rather than a count.
        // Binding the bottom once more must not then ask for page 6.
        int seen = changes[0];
        bindLast(list);
        AppHarness.waitFor(() -> changes[0] > seen);
        bindLast(list);
        assertEquals(Arrays.asList(2, 3, 4, 5), pages);
        assertEquals(128, matchCount(list));

        // The refresh reloads page 1 (40 matches), and the next bottom asks for page 2 again.
        adapter.onRefresh();
        AppHarness.waitFor(() -> matchCount(list) == 40);
        bindLast(list);
        assertEquals(Arrays.asList(2, 3, 4, 5, 1, 2), pages);
    }

    /** A next page that fails is asked for again at the next bottom, and its rows come then. */
    @Test
    public void failedNextPageIsAskedAgain() {
        RecyclerView list = homeList();
        // With the server stopped, the page-2 request fails. The restart sits in finally, so later
        // tests still find a server even if binding throws.
        AppHarness.server().stop();
        try {
            bindLastThen(list, () -> {
            });
        } finally {
            AppHarness.restartServer();
        }
        bindLastThen(list, () -> {
        });
        // The second bottom asked for page 2 again, and its 40 matches now follow the first 40.
        assertEquals(80, matchCount(list));
        int row = 0;
        // Counts rows until the 41st match, skipping ad rows. Since row has moved one past it when
        // the loop ends, row - 1 is page 2's first match.
        for (int matches = 0; matches < 41; row++) {
            matches += list.getAdapter().getItemViewType(row) == 0 ? 1 : 0;
        }
        assertEquals("Italy | \u00a0- Serie A | 04 May 2024 20:45 | Inter | 3 : 1 | Juventus",
                AppHarness.text(AppHarness.bound(list, row - 1)));
    }

    /** A league picked while the next page is on its way replaces the list; that page is dropped. */
    @Test
    public void leaguePickedWhileAPageLoadsShowsOnlyTheLeague() {
        RecyclerView list = homeList();
        MenuLinearized championship = new MenuLinearized();
        // Only lien is set. The test expects it to pick the 12 matches of /league/2.
        championship.lien = "/league/2";
        // applyMenu runs after the page-2 request has started but before its answer is applied.
        // The expected 12 matches show that the late page was dropped.
        bindLastThen(list, () -> ((ResumeAdapter) list.getAdapter()).applyMenu(championship));
        assertEquals(12, matchCount(list));
        assertEquals("England | \u00a0- Championship | 18 May 2024 13:30 | Leeds | 3 : 2 | Ipswich",
                AppHarness.text(AppHarness.bound(list, 0)));
    }

    private static RecyclerView homeList() {
        RecyclerView list = (RecyclerView) AppHarness.launch().get().findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> matchCount(list) == 40);
        return list;
    }

    /**
     * Binds the last row, whose next page is then fetched at once but answers only after then has
     * run, and lets the answers in.
     */
    private static void bindLastThen(RecyclerView list, Runnable then) {
        // Background work now runs at once on this thread. Passing null below goes back to the
        // usual executor, as holdBackgroundTasks also does.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppHarness.bound(list, list.getAdapter().getItemCount() - 1);
        then.run();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Delivers the queued answers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the last row by scrolling to it. */
    private static void bindLast(RecyclerView list) {
        AppHarness.row(list, list.getAdapter().getItemCount() - 1);
    }
}
