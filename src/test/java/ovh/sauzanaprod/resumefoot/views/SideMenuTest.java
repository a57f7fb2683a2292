/*
 * Checks that choosing in the side menu stores the choice and reloads the home list: a main league
 * stores its link and the list's first row changes, while the home entry stores an empty link,
 * closes the drawer and brings back the first list. Rows are read through team1 while the list
 * reloads.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ovh.sauzanaprod.resumefoot.AppHarness;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    /**
     * Each test starts from an emptied store, so the stored choice starts empty.
     */
    @Before
    public void clearStore() {
        AppHarness.clearStore();
    }

    /** A main league's cell stores its link; the home entry, bound with no menu, stores none. */
    @Test
    public void mainLeagueThenHomeReplaceTheStoredChoice() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        // Waits for five menu items with position 1 bound, and for the first list row to be the
        // home list's one, before clicking.
        AppHarness.waitFor(() -> menu.getAdapter().getItemCount() == 5 && menu.findViewHolderForAdapterPosition(1) != null
                && team1(list).equals("Arsenal"));

        // The click stores the league link at once; the list reloads asynchronously, so its new
        // first row is awaited.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("/league/3", activity.preferences.getLinearizedMenu().lien);
        AppHarness.waitFor(() -> team1(list).equals("Real Madrid"));

        activity.findViewById(R.id.iv_menu).performClick();
        // The home entry closes the drawer and stores an empty link.
        activity.findViewById(R.id.cell_menu_main_league).performClick();
        AppHarness.settle(activity.drawer);
        assertFalse(activity.drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("", activity.preferences.getLinearizedMenu().lien);
        AppHarness.waitFor(() -> team1(list).equals("Arsenal"));
    }

    /**
     * Gives "" while no holder is bound at position 0, so the waits above keep polling during a
     * reload instead of failing on null.
     */
    private static String team1(RecyclerView list) {
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first == null ? "" : AppHarness.text(first.itemView, R.id.tv_equipe_1);
    }
}
