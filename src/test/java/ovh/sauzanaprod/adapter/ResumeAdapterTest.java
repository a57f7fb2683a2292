package ovh.sauzanaprod.adapter;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.resumefoot.AppHarness;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;
import ovh.sauzanaprod.task.ResumeLoader;

import static org.junit.Assert.assertEquals;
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
        AppHarness.waitFor(() -> matchCount(list) == 40);
        ResumeAdapter adapter = (ResumeAdapter) list.getAdapter();
        List<Integer> pages = new ArrayList<>();
        ResumeLoader loader = adapter.resumeLoader;
        adapter.resumeLoader = new ResumeLoader(activity) {
            @Override
            public void load(int page) {
                pages.add(page);
                loader.load(page);
            }
        };
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        for (int page = 2; page <= 4; page++) {
            int matches = Math.min(page * 40, 128);
            bindLast(list);
            AppHarness.waitFor(() -> matchCount(list) == matches);
        }
        int seen = changes[0];
        bindLast(list);
        AppHarness.waitFor(() -> changes[0] > seen);
        bindLast(list);
        assertEquals(Arrays.asList(2, 3, 4, 5), pages);
        assertEquals(128, matchCount(list));

        adapter.onRefresh();
        AppHarness.waitFor(() -> matchCount(list) == 40);
        bindLast(list);
        assertEquals(Arrays.asList(2, 3, 4, 5, 1, 2), pages);
    }

    /** Binds the last row by scrolling to it. */
    private static void bindLast(RecyclerView list) {
        AppHarness.row(list, list.getAdapter().getItemCount() - 1);
    }
}
