package ovh.sauzanaprod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.resumefoot.AppHarness;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;
import ovh.sauzanaprod.utils.AppDatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAdapterTest {

    @Before
    public void clearStore() {
        // The app keeps one static database connection, so an earlier test's rows would survive.
        new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase().delete("parametres", null, null);
    }

    @Test
    public void anotherContinentReplacesTheOpenOneAndMinusMarksWhatIsOpen() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        AppHarness.waitFor(() -> menu.getAdapter().getItemCount() == 5);

        tap(menu, 3);
        tap(menu, 4);
        assertEquals(Arrays.asList("Europe -", "England -", "Premier League", "Championship", "Spain +", "Italy +",
                "South America +"), rows(menu).subList(3, 10));
        tap(menu, 9);
        assertEquals(Arrays.asList("Premier League", "La Liga", "Champions League", "Europe +", "South America -",
                "Brazil +", "Argentina +"), rows(menu));
    }

    private static void tap(RecyclerView menu, int position) {
        menu.scrollToPosition(position);
        AppHarness.waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Each row's label, with "+" or "-" as its open/close icon shows. */
    private static List<String> rows(RecyclerView menu) {
        RecyclerView.Adapter adapter = menu.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View icon = holder.itemView.findViewById(R.id.iv_plus_moins);
            String label = ((TextView) holder.itemView.findViewById(R.id.tv_libelle)).getText().toString();
            if (icon != null) {
                label += shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId() == R.mipmap.moins ? " -" : " +";
            }
            rows.add(label);
        }
        return rows;
    }
}
