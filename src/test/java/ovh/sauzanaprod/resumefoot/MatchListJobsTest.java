/*
 * Checks the home match list that GestionActivity reads from the server: how a match row is bound
 * with flag and logos, the text shown for an empty answer, paging at the last row,
 * pull-to-refresh, and the sort button. Each test clears the store, launches, waits for the first
 * load through loadedList, and reads rows with AppHarness helpers. matchRows keeps only rows of
 * view type 0 and leaves out the last row.
 */
package ovh.sauzanaprod.resumefoot;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.utils.AppDataStore;
import ovh.sauzanaprod.utils.AppDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ovh.sauzanaprod.resumefoot.AppHarness.bound;
import static ovh.sauzanaprod.resumefoot.AppHarness.loadedList;
import static ovh.sauzanaprod.resumefoot.AppHarness.matchCount;
import static ovh.sauzanaprod.resumefoot.AppHarness.row;
import static ovh.sauzanaprod.resumefoot.AppHarness.text;

/**
 * The match list read from the stand-in site, its paging and refresh, and the sort
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchListJobsTest {

    @Before
    public void clearStore() {
        // A league or sort order stored by an earlier test would change which list loads.
        AppHarness.clearStore();
    }

    @Test
    public void startShowsMatchRowsWithFlagAndLogos() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = loadedList(activity);

        View first = row(list, 0);
        assertEquals("England | \u00a0- Premier League | 19 May 2024 16:00 | Arsenal | 3 : 1 | Chelsea", text(first));
        // The flag is the activity's sprite for "sprite-England", compared pixel by pixel with
        // sameAs.
        assertTrue(((BitmapDrawable) ((ImageView) first.findViewById(R.id.iv_drapeau)).getDrawable()).getBitmap()
                .sameAs(activity.spriteSheet.getSprite("sprite-England")));
        // Both clubs are in the club list, so Picasso fetches their logos.
        for (int id : new int[]{R.id.iv_drapeau_pays_1, R.id.iv_drapeau_pays_2}) {
            ImageView logo = (ImageView) first.findViewById(id);
            AppHarness.waitFor(() -> logo.getDrawable() != null);
            assertEquals("PicassoDrawable", logo.getDrawable().getClass().getSimpleName());
        }

        // Newcastle, in the fourth match, is not in the club list, so the bundled logo shows.
        int fourth = 3 + (list.getAdapter().getItemViewType(3) == 0 ? 0 : 1);
        View everton = bound(list, fourth);
        assertEquals("England | \u00a0- Premier League | 19 May 2024 16:00 | Everton | 0 : 1 | Newcastle", text(everton));
        Drawable newcastle = ((ImageView) everton.findViewById(R.id.iv_drapeau_pays_2)).getDrawable();
        // The bundled logo resource is the fallback for a club with no fetched logo.
        assertEquals(R.mipmap.logo_team, shadowOf(newcastle).getCreatedFromResId());
    }

    @Test
    public void emptyAnswerShowsNoArticlesText() {
        // A league kept from an earlier launch that the site no longer has.
        MenuLinearized gone = new MenuLinearized();
        // The stored menu's link has no league on the site, so the launch loads that link and gets
        // an empty answer.
        gone.lien = "/league/99";
        new AppDataStore(new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase()).saveLinearizedMenu(gone);

        GestionActivity activity = AppHarness.launch().get();
        View empty = activity.findViewById(R.id.tv_no_articles);
        AppHarness.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The no-articles text shows and the adapter holds no rows at all.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.listView_articles)).getAdapter().getItemCount());
    }

    @Test
    public void lastRowLoadsNextPageAndPullToRefreshReloadsFirst() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = loadedList(activity);
        // Binding the last row loads the next page; the wait for 80 matches means 40 per page.
        row(list, list.getAdapter().getItemCount() - 1);
        AppHarness.waitFor(() -> matchCount(list) == 80);
        List<String> rows = matchRows(list);
        // Paging adds no duplicates, and row 40, the first of page two, is a Serie A match.
        assertEquals(rows.size(), new HashSet<>(rows).size());
        assertEquals("Italy | \u00a0- Serie A | 04 May 2024 20:45 | Inter | 3 : 1 | Juventus", rows.get(40));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(swipe.isRefreshing());
        AppHarness.waitFor(() -> !swipe.isRefreshing());
        // The refresh goes back to page one: 40 matches, starting with Arsenal.
        assertEquals(40, matchCount(list));
        assertTrue(matchRows(list).get(0).contains("Arsenal | 3 : 1 | Chelsea"));
    }

    @Test
    public void sortButtonFlipsOrderWithToastAndReloads() {
        GestionActivity activity = AppHarness.launch().get();
        RecyclerView list = loadedList(activity);

        // Each tap flips the order and toasts the new mode. The first puts the latest added match
        // first, and the second goes back to date order.
        activity.findViewById(R.id.iv_sort).performClick();
        assertEquals(activity.getString(R.string.lastest_added), ShadowToast.getTextOfLatestToast());
        AppHarness.waitFor(() -> text(row(list, 0)).equals("Champions League | 10 April 2024 19:00 | Inter | 0 : 0 | Bayern Munich"));

        activity.findViewById(R.id.iv_sort).performClick();
        assertEquals(activity.getString(R.string.sort_by_date), ShadowToast.getTextOfLatestToast());
        AppHarness.waitFor(() -> text(row(list, 0)).contains("Arsenal | 3 : 1 | Chelsea"));
    }

    /** The match rows as the adapter binds them, all but the last row (whose binding pages). */
    private static List<String> matchRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The last row is skipped because binding it would load another page.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            if (list.getAdapter().getItemViewType(i) == 0) {
                rows.add(text(bound(list, i)));
            }
        }
        return rows;
    }
}
