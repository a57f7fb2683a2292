package ovh.sauzanaprod.resumefoot;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches GestionActivity on the stand-ins, waits for the home list and
 * prints what the screen shows. Its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = AppHarness.loadedList(activity);
        System.out.println("Banner: " + AppHarness.text(activity.findViewById(R.id.main_ad)));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + i + ": " + AppHarness.text(list.getChildAt(i)));
        }
    }
}
