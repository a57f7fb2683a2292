/*
 * Launches the whole app, waits for the drawer menu's five top rows, then taps rows to check how
 * continents and countries open and close. Taps go through AppHarness.row, which scrolls a row
 * into view so that it is bound. Reading goes through AppHarness.bound, which binds every position
 * outside the list, so off-screen rows are counted too.
 */
package ovh.sauzanaprod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAdapterTest {

    @Before
    public void clearStore() {
        // The settings table outlives each test, so it is emptied before every launch.
        AppHarness.clearStore();
    }

    @Test
    public void anotherContinentReplacesTheOpenOneAndMinusMarksWhatIsOpen() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        AppHarness.waitFor(() -> menu.getAdapter().getItemCount() == 5);

        // Position 3 is Europe, and opening it puts England at 4. Tapping 4 then opens England's
        // two leagues.
        tap(menu, 3);
        tap(menu, 4);
        assertEquals(Arrays.asList("Europe -", "England -", "Premier League", "Championship", "Spain +", "Italy +",
                "South America +"), rows(menu).subList(3, 10));
        // Position 9 is South America. The test expects opening it to close Europe along with
        // England, leaving the three top leagues first.
        tap(menu, 9);
        assertEquals(Arrays.asList("Premier League", "La Liga", "Champions League", "Europe +", "South America -",
                "Brazil +", "Argentina +"), rows(menu));
    }

    private static void tap(RecyclerView menu, int position) {
        AppHarness.row(menu, position).performClick();
    }

    /** Each row's label, with "+" or "-" as its open/close icon shows. */
    private static List<String> rows(RecyclerView menu) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = AppHarness.bound(menu, i);
            View icon = row.findViewById(R.id.iv_plus_moins);
            String label = AppHarness.text(row, R.id.tv_libelle);
            if (icon != null) {
                // The icon state is read from the mipmap its drawable was created from. Anything
                // other than moins reads as "+".
                label += shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId() == R.mipmap.moins ? " -" : " +";
            }
            rows.add(label);
        }
        return rows;
    }
}
