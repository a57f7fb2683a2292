package ovh.sauzanaprod.resumefoot;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): launches GestionActivity on the stand-ins, waits for the home list and
 * prints what the screen shows. Its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        GestionActivity activity = AppHarness.launch().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        AppHarness.visibleTexts(activity.findViewById(R.id.main_ad), texts);
        System.out.println("Banner: " + texts);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts = new ArrayList<>();
            AppHarness.visibleTexts(list.getChildAt(i), texts);
            System.out.println("Row " + i + ": " + String.join(" | ", texts));
        }
    }
}
