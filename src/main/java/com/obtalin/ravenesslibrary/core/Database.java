/*
 * Opens one SQLite database for the whole process. The helper and database are static, so only the
 * first Database constructed opens it. Later instances return that same handle even if given
 * another name or version. A newly created database gets the parametres table from ParamStore.
 */
package com.obtalin.ravenesslibrary.core;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database {
    private static DatabaseOpenHelper helper = null;
    private static SQLiteDatabase database = null;
    private static int dbVersion;
    private static String dbName;
    private final Context context;

    public Database(Context context, String name) {
        this(context, name, 1);
    }

    public Database(Context context, String name, int version) {
        // Stored in static fields before open() because DatabaseOpenHelper's constructor reads
        // them.
        dbVersion = version;
        dbName = name;
        this.context = context;
        open();
    }

    private Database open() throws SQLException {
        if (helper == null) {
            helper = new DatabaseOpenHelper(this.context);
            // getWritableDatabase runs onCreate the first time the database file is created.
            database = helper.getWritableDatabase();
        }
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    private static class DatabaseOpenHelper extends SQLiteOpenHelper {
        DatabaseOpenHelper(Context context) {
            super(context, dbName, null, dbVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(ParamStore.getCreateTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
