package ovh.sauzanaprod.resumefoot;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.objet.MenuComplet;
import ovh.sauzanaprod.objet.MenuLeague;
import ovh.sauzanaprod.utils.AppDataStore;
import ovh.sauzanaprod.utils.AppDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 to 6: the drawer menu, picking a league, and the spoiler switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    @Before
    public void clearStore() {
        // The app keeps one static database connection, so an earlier test's rows would survive.
        new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase().delete("parametres", null, null);
    }

    @Test
    public void drawerShowsStoredThenSiteMenuAndOpensContinentsAndCountries() {
        AppDataStore store = new AppDataStore(new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase());
        store.reset(); // today is recorded, so the launch keeps the stored menu
        MenuLeague kept = new MenuLeague();
        kept.libelle = "Stored League";
        kept.drapeau = "sprite-England";
        MenuComplet stored = new MenuComplet();
        stored.mainLeague.add(kept);
        store.saveMenu(stored);

        // The site's answer is held back until the stored menu has been seen.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        assertEquals(Arrays.asList("Stored League"), labels(menu));
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        AppHarness.waitFor(() -> menu.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("Premier League", "La Liga", "Champions League", "Europe", "South America"), labels(menu));
        assertEquals(3, activity.preferences.getMenu().mainLeague.size());

        openDrawer(activity);
        List<String> texts = new ArrayList<>();
        AppHarness.visibleTexts(activity.findViewById(R.id.include_menu_side), texts);
        assertEquals(Arrays.asList("Show scores", "Home", "Premier League"), texts.subList(0, 3));

        tap(menu, "Europe");
        assertEquals(Arrays.asList("Premier League", "La Liga", "Champions League", "Europe", "England", "Spain", "Italy",
                "South America"), labels(menu));
        tap(menu, "England");
        assertEquals(Arrays.asList("Europe", "England", "Premier League", "Championship", "Spain"), labels(menu).subList(3, 8));
        tap(menu, "England");
        assertEquals(8, labels(menu).size());
        tap(menu, "Europe");
        assertEquals(5, labels(menu).size());
        assertTrue(activity.drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void pickedLeagueReloadsListClosesDrawerAndIsKept() {
        ActivityController<GestionActivity> first = AppHarness.launch();
        GestionActivity activity = first.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> text(row(list, 0)).contains("Arsenal"));
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        AppHarness.waitFor(() -> menu.getAdapter().getItemCount() == 5);

        openDrawer(activity);
        tap(menu, "Europe");
        tap(menu, "England");
        tap(menu, "Championship");
        settle(activity);
        assertFalse(activity.drawer.isDrawerOpen(Gravity.LEFT));
        String leeds = "England | \u00a0- Championship | 18 May 2024 13:30 | Leeds | 3 : 2 | Ipswich";
        AppHarness.waitFor(() -> text(row(list, 0)).equals(leeds));
        first.pause().stop().destroy();

        GestionActivity next = AppHarness.launch().get();
        RecyclerView nextList = (RecyclerView) next.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> text(row(nextList, 0)).equals(leeds));
    }

    @Test
    public void spoilerSwitchHidesScoresInMatchScreenAndListAndIsKept() {
        ActivityController<GestionActivity> first = AppHarness.launch();
        GestionActivity activity = first.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> score(row(list, 0)).equals("3 : 1"));

        row(list, 0).performClick();
        AppHarness.waitFor(() -> activity.findVideoListFragment() != null && activity.findVideoListFragment().isVisible());
        TextView result = (TextView) activity.findVideoListFragment().getView().findViewById(R.id.tv_resultat);
        assertEquals("3 : 1", result.getText().toString());
        activity.findViewById(R.id.swtch_spoiler).performClick();
        assertEquals(" VS ", result.getText().toString());

        activity.onBackPressed();
        AppHarness.waitFor(() -> activity.findYoutubeFragment().isVisible());
        assertEquals(" VS ", score(row(list, 0)));
        first.pause().stop().destroy();

        GestionActivity next = AppHarness.launch().get();
        assertFalse(((Switch) next.findViewById(R.id.swtch_spoiler)).isChecked());
        RecyclerView nextList = (RecyclerView) next.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> score(row(nextList, 0)).equals(" VS "));
    }

    private static void openDrawer(GestionActivity activity) {
        activity.findViewById(R.id.iv_menu).performClick();
        settle(activity);
        assertTrue(activity.drawer.isDrawerOpen(Gravity.LEFT));
    }

    /** Runs the drawer's slide, which the host never draws, to its end. */
    private static void settle(GestionActivity activity) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawer.computeScroll();
        }
    }

    /** The labels of the menu rows, as the adapter binds them. */
    private static List<String> labels(RecyclerView menu) {
        RecyclerView.Adapter adapter = menu.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            labels.add(((TextView) holder.itemView.findViewById(R.id.tv_libelle)).getText().toString());
        }
        return labels;
    }

    /** Taps the last row with this label, which is the deepest one open. */
    private static void tap(RecyclerView menu, String label) {
        row(menu, labels(menu).lastIndexOf(label)).performClick();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        List<String> texts = new ArrayList<>();
        AppHarness.visibleTexts(view, texts);
        return String.join(" | ", texts);
    }

    private static String score(View row) {
        return ((TextView) row.findViewById(R.id.tv_score)).getText().toString();
    }
}
