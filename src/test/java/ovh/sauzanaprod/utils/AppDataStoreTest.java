/*
 * Checks which stored data AppDataStore's daily reset drops and keeps, and that needsReset depends
 * on a stored row in the parametres table. It also shows that a second store on the same database
 * only sees the ads flag after load().
 */
package ovh.sauzanaprod.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ovh.sauzanaprod.objet.ClubJson;
import ovh.sauzanaprod.objet.MenuComplet;
import ovh.sauzanaprod.objet.MenuLeague;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.TabClubJson;
import ovh.sauzanaprod.resumefoot.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDataStoreTest {

    /**
     * Saves a menu, a club list and a picked menu so the reset has something of each kind to drop
     * or keep.
     */
    @Test
    public void newDayResetDropsSiteMenuAndClubsButKeepsPickedMenu() {
        AppHarness.clearStore();
        SQLiteDatabase db = new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase();
        AppDataStore store = new AppDataStore(db);
        MenuComplet menu = new MenuComplet();
        menu.mainLeague.add(new MenuLeague());
        store.saveMenu(menu);
        TabClubJson clubs = new TabClubJson();
        clubs.data.add(new ClubJson());
        store.saveClubTab(clubs);
        MenuLinearized picked = new MenuLinearized();
        picked.lien = "/league/3";
        store.saveLinearizedMenu(picked);

        // A freshly emptied store needs a reset; after one it no longer does.
        assertTrue(store.needsReset());
        store.reset();
        assertFalse(store.needsReset());
        assertTrue(store.getMenu().mainLeague.isEmpty());
        assertTrue(store.getClubTab().data.isEmpty());
        // The picked menu survives the reset while the site menu and the club list are emptied.
        assertEquals("/league/3", store.getLinearizedMenu().lien);

        // Setting an old value in the row with code 10004 makes needsReset true again.
        ContentValues yesterday = new ContentValues();
        yesterday.put("value", "2000-01-01");
        db.update("parametres", yesterday, "code = ?", new String[]{"10004"});
        assertTrue(store.needsReset());

        // A removal stored by one instance reaches another only through load().
        store.setAdsRemoved(true);
        // A new store starts with the flag false, even though the database already holds true.
        AppDataStore later = new AppDataStore(db);
        assertFalse(later.hasAdsRemoved());
        later.load();
        assertTrue(later.hasAdsRemoved());
    }
}
