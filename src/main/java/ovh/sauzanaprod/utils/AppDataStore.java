package ovh.sauzanaprod.utils;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.ParamStore;

import ovh.sauzanaprod.objet.MenuComplet;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.TabClubJson;

public class AppDataStore extends ParamStore {
    public AppDataStore(SQLiteDatabase database) {
        super(database);
    }

    public boolean isEnabled(){
        String value = getParamOrDefault(5, "1");
        return value.equals("1");
    }
    public void setEnabled(boolean value){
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
