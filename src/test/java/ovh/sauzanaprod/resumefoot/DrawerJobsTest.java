/*
 * Drives GestionActivity's side drawer under Robolectric. It covers the league menu that is first
 * shown from the store and then replaced by the site's menu, the opening and folding of continent
 * and country rows, picking a league, and the spoiler switch. Each test starts from an emptied
 * store, launches the activity, waits on the RecyclerViews until the background loads land, then
 * clicks rows and reads back the text the adapters bind through labels, tap and score. Two tests
 * destroy the first activity and launch a second one, so a choice counts only if it was stored.
 */
package ovh.sauzanaprod.resumefoot;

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
import static ovh.sauzanaprod.resumefoot.AppHarness.bound;
import static ovh.sauzanaprod.resumefoot.AppHarness.openDrawer;
import static ovh.sauzanaprod.resumefoot.AppHarness.row;
import static ovh.sauzanaprod.resumefoot.AppHarness.text;

/**
 * The drawer menu, picking a league, and the spoiler switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Menu, league and spoiler rows stored by an earlier test would otherwise decide what this
     * launch shows.
     */
    @Before
    public void clearStore() {
        AppHarness.clearStore();
    }

    @Test
    public void drawerShowsStoredThenSiteMenuAndOpensContinentsAndCountries() {
        // The store is written directly before launch, so the activity finds a one-league menu
        // already saved.
        AppDataStore store = new AppDataStore(new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase());
        store.reset(); // today is recorded, so the launch keeps the stored menu
        MenuLeague kept = new MenuLeague();
        kept.libelle = "Stored League";
        kept.drapeau = "sprite-England";
        MenuComplet stored = new MenuComplet();
        stored.mainLeague.add(kept);
        store.saveMenu(stored);

        // The site's answer is held back until the stored menu has been seen.
        Runnable release = AppHarness.holdBackgroundTasks();
        // Background tasks are held during the launch, so the first rows can only come from the
        // stored menu and not from the site.
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        assertEquals(Arrays.asList("Stored League"), labels(menu));
        // Releasing lets the site's menu arrive; the wait polls until the adapter holds its five
        // rows, three leagues followed by two continents.
        release.run();
        AppHarness.waitFor(() -> menu.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("Premier League", "La Liga", "Champions League", "Europe", "South America"), labels(menu));
        // The saved menu's mainLeague now holds the site's three leagues, not the stored one, so
        // the site's answer was also written back.
        assertEquals(3, activity.preferences.getMenu().mainLeague.size());

        openDrawer(activity);
        // The side include reads "Show scores", then Home, then the first league, in that order.
        List<String> texts = AppHarness.texts(activity.findViewById(R.id.include_menu_side));
        assertEquals(Arrays.asList("Show scores", "Home", "Premier League"), texts.subList(0, 3));

        // A tap on a continent inserts its countries right after it: five rows become eight, with
        // "South America" pushed to the end.
        tap(menu, "Europe");
        assertEquals(Arrays.asList("Premier League", "La Liga", "Champions League", "Europe", "England", "Spain", "Italy",
                "South America"), labels(menu));
        // The country's leagues go in after it, so rows 3 to 7 read Europe, England, Premier
        // League, Championship, Spain; "Premier League" now appears twice.
        tap(menu, "England");
        assertEquals(Arrays.asList("Europe", "England", "Premier League", "Championship", "Spain"), labels(menu).subList(3, 8));
        // A second tap on the open country folds its two leagues back to eight rows, and folding
        // Europe takes away its three countries, back to five.
        tap(menu, "England");
        assertEquals(8, labels(menu).size());
        tap(menu, "Europe");
        assertEquals(5, labels(menu).size());
        // Opening and folding rows leaves the drawer open; only a league pick closes it, as the
        // next test shows.
        assertTrue(activity.drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void pickedLeagueReloadsListClosesDrawerAndIsKept() {
        ActivityController<GestionActivity> first = AppHarness.launch();
        GestionActivity activity = first.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> text(row(list, 0)).contains("Arsenal"));
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        // Both waits are needed: the list for the first match, and the menu for the site's five
        // rows, so the taps below find their labels.
        AppHarness.waitFor(() -> menu.getAdapter().getItemCount() == 5);

        openDrawer(activity);
        tap(menu, "Europe");
        tap(menu, "England");
        // Only this third tap lands on a league row; the two before it just open rows.
        tap(menu, "Championship");
        // The drawer's closing is run to its end before its state is checked.
        AppHarness.settle(activity.drawer);
        assertFalse(activity.drawer.isDrawerOpen(Gravity.LEFT));
        String leeds = "England | \u00a0- Championship | 18 May 2024 13:30 | Leeds | 3 : 2 | Ipswich";
        AppHarness.waitFor(() -> text(row(list, 0)).equals(leeds));
        // The first activity is gone before the second launch, so the second can only learn the
        // league from what was stored.
        first.pause().stop().destroy();

        GestionActivity next = AppHarness.launch().get();
        RecyclerView nextList = (RecyclerView) next.findViewById(R.id.listView_articles);
        // With no tap at all, the new launch shows the Championship list again.
        AppHarness.waitFor(() -> text(row(nextList, 0)).equals(leeds));
    }

    @Test
    public void spoilerSwitchHidesScoresInMatchScreenAndListAndIsKept() {
        ActivityController<GestionActivity> first = AppHarness.launch();
        GestionActivity activity = first.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        // The first match must be bound with its real score before the switch is touched.
        AppHarness.waitFor(() -> score(row(list, 0)).equals("3 : 1"));

        row(list, 0).performClick();
        TextView result = (TextView) AppHarness.waitForMatchScreen(activity).findViewById(R.id.tv_resultat);
        assertEquals("3 : 1", result.getText().toString());
        // The switch lives in the activity, not in the match screen, yet one click swaps the shown
        // score for " VS " at once.
        activity.findViewById(R.id.swtch_spoiler).performClick();
        assertEquals(" VS ", result.getText().toString());

        activity.onBackPressed();
        AppHarness.waitFor(() -> activity.findResumeListFragment().isVisible());
        // Back on the list, the same first row shows " VS " too, so both screens follow the one
        // setting.
        assertEquals(" VS ", score(row(list, 0)));
        first.pause().stop().destroy();

        GestionActivity next = AppHarness.launch().get();
        // The switch reads "Show scores", so after the restart it is unchecked and the list keeps
        // " VS " in place of each score.
        assertFalse(((Switch) next.findViewById(R.id.swtch_spoiler)).isChecked());
        RecyclerView nextList = (RecyclerView) next.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> score(row(nextList, 0)).equals(" VS "));
    }

    /** The labels of the menu rows, as the adapter binds them. */
    private static List<String> labels(RecyclerView menu) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // Each row's tv_libelle is read by adapter position, so opened countries and leagues
            // appear in their inserted places.
            labels.add(text(bound(menu, i), R.id.tv_libelle));
        }
        return labels;
    }

    /** Taps the last row with this label, which is the deepest one open. */
    private static void tap(RecyclerView menu, String label) {
        // lastIndexOf picks the deepest copy: "Premier League" sits at 0 as a main league and at 5
        // under England, and the tap goes to 5; a label not in the menu gives -1.
        row(menu, labels(menu).lastIndexOf(label)).performClick();
    }

    private static String score(View row) {
        // Reads only the score view, where the spoiler setting shows either "3 : 1" or " VS ".
        return text(row, R.id.tv_score);
    }
}
