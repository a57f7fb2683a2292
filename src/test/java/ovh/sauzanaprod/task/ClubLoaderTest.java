/*
 * Runs ClubLoader against the local server and checks that clubs.json, grouped by initial, comes
 * back as one flat list in group order. The listener stores the result in a field that the test
 * polls; any error fails the test at once.
 */
package ovh.sauzanaprod.task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ovh.sauzanaprod.objet.ClubJson;
import ovh.sauzanaprod.objet.TabClubJson;
import ovh.sauzanaprod.resumefoot.AppHarness;

import static org.junit.Assert.assertEquals;

/**
 * ClubLoader's rewrite of the site's clubs.json, grouped by initial, into one list.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubLoaderTest {
    /**
     * Written by the listener's callback and polled by waitFor, so it stays null until loading
     * ends.
     */
    private TabClubJson loaded;

    @Test
    public void everyGroupJoinsOneList() {
        AppHarness.server();
        ClubLoader loader = new ClubLoader(RuntimeEnvironment.getApplication());
        loader.setListener(new ClubLoader.ClubListener() {
            @Override
            public void onClubsLoaded(TabClubJson clubs) {
                loaded = clubs;
            }

            @Override
            public void onError(String error) {
                // Throwing turns a reported error into a failed test instead of a wait that never
                // ends.
                throw new AssertionError(error);
            }
        });
        loader.load();
        AppHarness.waitFor(() -> loaded != null);
        // 26 clubs from all groups; the first comes from the first group and the last from the
        // last, in the order they are read.
        assertEquals(26, loaded.data.size());
        ClubJson first = loaded.data.get(0);
        assertEquals("Arsenal|Arsenal FC|arsenal.png|London|arsenal",
                String.join("|", first.name, first.alias, first.logo, first.location, first.url));
        ClubJson last = loaded.data.get(25);
        assertEquals("Tottenham Hotspur|tottenhamhotspur|tottenham.png", String.join("|", last.name, last.url, last.logo));
    }
}
