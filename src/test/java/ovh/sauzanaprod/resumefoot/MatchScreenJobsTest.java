/*
 * Checks what a tap on a home list row does: a ProgressDialog while the match page loads, then the
 * match screen with the row's teams, date, country, competition and score, its tabs and its video
 * cells. When the match page answers with an error, the tap ends in the error toast and no video
 * list fragment is added. Rows are found by club names through waitForRow, and each test reads
 * texts by view id.
 */
package ovh.sauzanaprod.resumefoot;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;

import com.obtalin.ravenesslibrary.gestionapp.NativeAdAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.objet.Resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ovh.sauzanaprod.resumefoot.AppHarness.text;
import static ovh.sauzanaprod.resumefoot.AppHarness.waitForMatchScreen;
import static ovh.sauzanaprod.resumefoot.AppHarness.waitForRow;

/**
 * A row of the home list opens the match screen, or the error toast when the match page
 * can't be read.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchScreenJobsTest {

    @Before
    public void clearStore() {
        AppHarness.clearStore();
    }

    @Test
    public void rowTapShowsWaitThenMatchScreenWithTabs() {
        GestionActivity activity = AppHarness.launch().get();
        View row = waitForRow(activity, "Arsenal", "Chelsea");
        String date = text(row, R.id.tv_date);
        // Date and score are read from the row before the tap, so the screen can be compared with
        // what the list showed.
        String score = text(row, R.id.tv_score);
        row.performClick();
        // The latest dialog right after the click is the wait dialog; it closes once the screen is
        // shown.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        View screen = waitForMatchScreen(activity);
        assertFalse(wait.isShowing());

        assertEquals("Arsenal", text(screen, R.id.tv_equipe_1));
        assertEquals("Chelsea", text(screen, R.id.tv_equipe_2));
        assertTrue(date.startsWith("19 May 2024"));
        assertEquals(date, text(screen, R.id.tv_date));
        assertEquals("England", text(screen, R.id.tv_pays));
        assertEquals("\u00a0- Premier League", text(screen, R.id.tv_competition));
        // The score must be in "n : n" form, so the spoiler setting is not hiding it.
        assertTrue(score.matches("\\d+ : \\d+"));
        assertEquals(score, text(screen, R.id.tv_resultat));

        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.ll_onglets);
        ViewGroup videos = (ViewGroup) screen.findViewById(R.id.ll_videos);
        assertEquals(Arrays.asList("Highlights", "Goals", "Full Match"), labels(tabs));
        assertEquals(Arrays.asList("Extended Highlights", "Short Highlights", "Highlights HD"), labels(videos));
        // The stand-in serves every host from this machine, so the cell names its address.
        assertEquals("127.0.0.1", text(videos.getChildAt(0), R.id.tv_source));

        // A tap on the second tab replaces the video cells with those of that tab.
        tabs.getChildAt(1).performClick();
        // The second title comes from the host's page, the third is the tab's name and number.
        assertEquals(Arrays.asList("Saka 12'", "Goals 2 - Arsenal vs Chelsea", "Goals 3"), labels(videos));
    }

    @Test
    public void unreadableMatchPageShowsErrorToast() throws Exception {
        GestionActivity activity = AppHarness.launch().get();
        View row = waitForRow(activity, "Arsenal", "Chelsea");
        // The list adapter is the library's NativeAdAdapter, whose items field is private, so it
        // is read by reflection.
        Field items = NativeAdAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        // Every Arsenal–Chelsea Resume gets a link ending in /match/0, a match the server answers
        // with 404.
        for (Object item : (List<?>) items.get(activity.findResumeListFragment().adapter)) {
            if (item instanceof Resume && ((Resume) item).equipe1.equals("Arsenal") && ((Resume) item).equipe2.equals("Chelsea")) {
                // A match the site doesn't have: the stand-in answers 404.
                ((Resume) item).lien = ((Resume) item).lien.replaceAll("/match/\\d+$", "/match/0");
            }
        }
        row.performClick();
        final Dialog wait = ShadowDialog.getLatestDialog();
        // Waits only for the wait dialog to close, as no match screen will come.
        AppHarness.waitFor(() -> !wait.isShowing());
        assertEquals(activity.getString(R.string.une_erreur_est_survenue), ShadowToast.getTextOfLatestToast());
        // The failed load adds no video list fragment.
        assertNull(activity.findVideoListFragment());
    }

    /** The title of each tab or video cell in a container. */
    private static List<String> labels(ViewGroup container) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each child's tv_libelle holds its title.
            labels.add(text(container.getChildAt(i), R.id.tv_libelle));
        }
        return labels;
    }
}
