/*
 * Wraps HttpClient for calls to one API: each call carries a shared set of device and app
 * parameters, and JSON replies are checked for an error report that becomes an exception. The
 * HttpClient is built with keep-alive on and keeps its default of sending requests as POST, so
 * sendRequest posts even though it calls get. checkError takes the raw reply text and either
 * returns or throws.
 */
package com.obtalin.ravenesslibrary.core;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.R;

import java.util.HashMap;
import java.util.Locale;

public class ApiClient {

    public HttpClient http;
    public Context context;
    public String username = "";
    public String apiUrl = "";

    public ApiClient(Context context, String username, String urlAPI){
        this.http = new HttpClient(context, true);
        this.context = context;
        this.username = username;
        this.apiUrl = urlAPI;

        if(apiUrl.startsWith("http://dev")){
            Toast.makeText(this.context, "MODE DEV", Toast.LENGTH_SHORT).show();
        }
    }

    protected HashMap<String,String> getBaseParams() {

        HashMap<String, String> params = new HashMap<>();
        params.put("version_api", "2");
        params.put("username", this.username);
        params.put("os", "ANDROID");
        params.put("locale", Locale.getDefault().toString());
        params.put("package", this.context.getPackageName());

        try{
            // Sends the versionCode of the running package; if the lookup throws, the placeholder
            // 0.0.0 is sent instead.
            params.put("version", String.valueOf(this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        }catch (Exception e){
            params.put("version", "0.0.0");
            e.printStackTrace();
        }

        return params;
    }

    public void sendRequest(String url) throws Exception {
        try {
            this.http.get(url, getBaseParams());
        } catch (Exception e) {
            // Callers receive an exception with an empty message; the cause only appears in the
            // log under the DEBUG tag.
            Log.e("DEBUG", e.getMessage());
            throw new Exception("");
        }
    }

    protected void checkError(String result) throws Exception {

        com.obtalin.ravenesslibrary.gestionapp.objet.Error error = new Gson().fromJson(result, com.obtalin.ravenesslibrary.gestionapp.objet.Error.class);

        if(result.equals("")){
            throw new Exception(context.getString(R.string.une_erreur_est_survenue));
        }

        // Only a false error flag together with an empty message counts as success; a message
        // alone is enough to throw.
        if(!error.isERROR() && error.getERROR_MESSAGE().equals("")){
            return;
        }

        String message = error.getERROR_MESSAGE();
        if(message.equals("")){
            message = context.getString(R.string.une_erreur_est_survenue);
        }

        // A nonzero code yields an ApiException carrying it, so callers can branch on errorCode;
        // code 0 yields a plain Exception.
        if(error.getERROR_CODE() != 0){
            throw new ApiException(message, error.getERROR_CODE());
        }else {
            throw new Exception(message);
        }

    }

}
