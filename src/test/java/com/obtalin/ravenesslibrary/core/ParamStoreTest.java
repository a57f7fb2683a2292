package com.obtalin.ravenesslibrary.core;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The settings table: rows made on first read, "" read as unset, and the launch and
 * launch-without-click counters.
 */
@RunWith(RobolectricTestRunner.class)
public class ParamStoreTest {
    private SQLiteDatabase db;
    private ParamStore store;

    @Before
    public void setUp() {
        db = SQLiteDatabase.create(null);
        db.execSQL(ParamStore.getCreateTableSql());
        store = new ParamStore(db) {
        };
    }

    @Test
    public void readMakesTheRowAndEmptyReadsAsUnset() {
        assertEquals("", store.getParam(7));
        store.getParam(7);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "parametres", "code=7", null));
        // a code never read before still takes the update
        store.setAccepted(true);
        assertTrue(store.isAccepted());
        store.updateParam(7, "");
        assertEquals("dflt", store.getParamOrDefault(7, "dflt"));
        // settings cleared to "" read back as a fresh object, not as null
        store.setAppParams(new Gson().fromJson("{REGIE_NATIVE:'ADMOB'}", ParamGestionApp.class));
        assertEquals("ADMOB", store.getAppParams().getRegieNative());
        store.setAppParams(null);
        assertEquals("ADINCUBE", store.getAppParams().getRegieNative());
    }

    @Test
    public void counters() {
        // the first launch counts 1, the one after it 2
        assertEquals(1, store.getLaunchCount());
        store.incrementLaunchCount();
        store.incrementLaunchCount();
        assertEquals(3, store.getLaunchCount());
        // launches without an ad click: unset and reset are -1, so a reset launch counts 0
        assertEquals(-1, store.getCounter());
        store.incrementCounter();
        store.incrementCounter();
        assertEquals(1, store.getCounter());
        store.resetCounter();
        store.incrementCounter();
        assertEquals(0, store.getCounter());
    }
}
