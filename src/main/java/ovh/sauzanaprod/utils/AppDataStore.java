package ovh.sauzanaprod.utils;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import ovh.sauzanaprod.objet.MenuComplet;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.TabClubJson;

public class AppDataStore extends ParamStore {
    private boolean adsRemoved = false;
    private ParamGestionApp adapterParams = null;

    public AppDataStore(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Reads the stored ads flag and ad parameters into memory, where hasAdsRemoved and
     * getAdapterParams find them.
     */
    public void load() {
        adsRemoved = isSoundEnabled();
        adapterParams = getAppParams();
    }

    public boolean hasAdsRemoved() {
        return adsRemoved;
    }

    public ParamGestionApp getAdapterParams() {
        return adapterParams;
    }

    /**
     * Kept under ParamStore's flag 10008, the one PubManager reads before it hands on a native ad.
     */
    public void setAdsRemoved(boolean value) {
        setSoundEnabled(value);
        adsRemoved = value;
    }

    /**
     * True on the first start of a new day.
     */
    public boolean needsReset() {
        return hasDateChanged();
    }

    /**
     * Drops the stored site menu and club list so that they are read again, and records today.
     */
    public void reset() {
        updateParam(2, "");
        updateParam(3, "");
        updateLastDate();
    }

    public boolean isScoreShown(){
        String value = getParamOrDefault(5, "1");
        return value.equals("1");
    }
    public void setScoreShown(boolean value){
        updateParam(5, value ? "1" : "0");
    }

    public MenuLinearized getLinearizedMenu(){
        MenuLinearized result = new Gson().fromJson(getParam(4), MenuLinearized.class);
        if (result == null) {result = new MenuLinearized();}
        return result;
    }
    public void saveLinearizedMenu(MenuLinearized menuLinearized){
        Gson gson = new Gson();
        if(menuLinearized == null) {
            updateParam(4, "");
        }else{
            updateParam(4, gson.toJson(menuLinearized) ) ;
        }

    }

    public MenuComplet getMenu(){
        MenuComplet result = new Gson().fromJson(getParam(2), MenuComplet.class);
        if (result == null) {result = new MenuComplet();}
        return result;
    }
    public void saveMenu(MenuComplet menu){
        Gson gson = new Gson();
        updateParam(2, gson.toJson(menu) ) ;
    }

    public TabClubJson getClubTab(){
        TabClubJson result = new Gson().fromJson(getParam(3), TabClubJson.class);
        if (result == null) {result = new TabClubJson();}
        return result;
    }
    public void saveClubTab(TabClubJson clubTab){
        Gson gson = new Gson();
        updateParam(3, gson.toJson(clubTab) ) ;
    }

}
