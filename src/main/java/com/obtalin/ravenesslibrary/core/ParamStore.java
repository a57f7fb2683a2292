/*
 * Persists app settings as text rows in the parametres table, one row per integer code, and
 * exposes typed getters and setters over them. Reading a code that has no row inserts an empty
 * one, so a later update always finds a row to change. An empty value then reads back as each
 * getter's default. Flags are stored as 1 or 0, counters as decimal text and app parameters as
 * JSON.
 */
package com.obtalin.ravenesslibrary.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public abstract class ParamStore {
    private SQLiteDatabase database = null;

    public ParamStore(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * An empty stored value counts as unset. A value saved as "" therefore reads back as the
     * defaultValue.
     */
    protected String getParamOrDefault(int code, String defaultValue) {
        String value = getParam(code);
        if (value.equals("")) {
            return defaultValue;
        }
        return value;
    }

    /**
     * A missing row is created with an empty value and "" is returned, so a read of an unknown
     * code also writes to the database.
     */
    protected String getParam(int code) {
        String value = "";
        Cursor cursor = this.database.query(true, "parametres", new String[]{"value"}, "code='" + code + "'", null, null, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            insertParam(code, "");
        } else {
            cursor.moveToFirst();
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    protected void updateParam(int code, String value) {
        // ensures the row exists before updating it
        getParam(code);
        ContentValues valeurs = new ContentValues();
        valeurs.put("value", value);
        this.database.update("parametres", valeurs, "code='" + code + "'", null);
    }

    /**
     * code is the primary key, so inserting an existing code fails and SQLiteDatabase.insert
     * returns -1 rather than throwing; the old value stays.
     */
    protected void insertParam(int code, String value) {
        ContentValues valeurs = new ContentValues();
        valeurs.put("code", code);
        valeurs.put("value", value);
        this.database.insert("parametres", null, valeurs);
    }

    public boolean isIntroSeen() {
        return getParamOrDefault(10003, "").equals("1");
    }

    public void setIntroSeen() {
        updateParam(10003, "1");
    }

    public boolean isNotified(){
        return getParamOrDefault(10011, "").equals("1");
    }

    public void setNotified(){
        updateParam(10011, "1");
    }

    public boolean isAccepted() {
        return getParamOrDefault(10010, "").equals("1");
    }

    public void setAccepted(boolean isAccepted) {
        updateParam(10010, isAccepted ? "1" : "0");
    }

    public boolean hasDateChanged() {
        // Compares the stored day with today's yyyy-MM-dd text, so it is true before
        // updateLastDate has ever run.
        return !getParamOrDefault(10004, "").equals(DateUtils.formatCurrentDate("yyyy-MM-dd"));
    }

    public void updateLastDate() {
        updateParam(10004, DateUtils.formatCurrentDate("yyyy-MM-dd"));
    }

    public int getLaunchCount() {
        // An unset count reads as 1, so the first incrementLaunchCount stores 2; a stored value
        // that is not a number throws NumberFormatException.
        return Integer.parseInt(getParamOrDefault(10002, "1"));
    }

    public void incrementLaunchCount() {
        updateParam(10002, String.valueOf(getLaunchCount() + 1));
    }

    public ParamGestionApp getAppParams() {
        // The default is the JSON of a new ParamGestionApp, so an unset row or one cleared by
        // setAppParams(null) yields a fresh default object.
        return new Gson().fromJson(getParamOrDefault(10005, new Gson().toJson(new ParamGestionApp())), ParamGestionApp.class);
    }

    public void setAppParams(ParamGestionApp appParams) {
        if (appParams == null) {
            updateParam(10005, "");
        } else {
            updateParam(10005, new Gson().toJson(appParams));
        }
    }

    public String getDeviceId(Context context) {
        // The ANDROID_ID is read once and saved under this code; later calls return the saved
        // value.
        String deviceId = getParamOrDefault(10006, "");
        if (deviceId.equals("")) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            updateParam(10006, deviceId);
            Log.i("MY_DEBUG", "Creation identifiant = " + deviceId);
        }
        return deviceId;
    }

    public boolean isSoundEnabled() {
        return getParamOrDefault(10008, "0").equals("1");
    }

    public void setSoundEnabled(boolean isSoundEnabled) {
        if (isSoundEnabled) {
            updateParam(10008, "1");
        } else {
            updateParam(10008, "0");
        }
    }

    public void resetCounter() {
        // -1 matches getCounter's default, so after a reset or on a fresh row the first
        // incrementCounter stores 0.
        updateParam(10007, "-1");
    }

    public void incrementCounter() {
        updateParam(10007, String.valueOf(getCounter() + 1));
    }

    public int getCounter(){
        return Integer.valueOf(getParamOrDefault(10007, "-1"));
    }

    public static String getCreateTableSql() {
        return "create table parametres ( code integer primary key, value text not null);";
    }
}
