/*
 * Calls the library's remote API for this app, using ApiClient's base URL, HTTP client, base
 * parameters and error check. Parameters and campaigns are fetched with GET requests whose replies
 * go through checkError and are then turned into ParamGestionApp or Campagne by Gson. A response
 * id is sent the same way, with its reply ignored. Campaign requests also carry the device's
 * network type, system and operator, with getConnectionType mapping the mobile network to a
 * generation label.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.ApiClient;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.HashMap;

public class GestionAppService extends ApiClient {
    String appPackage;
    public GestionAppService(Context context, String apiLogin, String apiUrl){
        super(context,apiLogin,apiUrl);
        // The package name is kept for the campaign URL.
        appPackage= context.getPackageName();
    }
    public ParamGestionApp fetchParam()throws Exception{
        String url=apiUrl+"param/get";
        String reponse=http.get(url,getBaseParams());
        checkError(reponse);
        return (new Gson()).fromJson(reponse, ParamGestionApp.class);
    }
    public void sendGroupResponse(String responseId)throws Exception{
        String url=apiUrl+"grpd/add_response/"+responseId;
        // The reply is not passed to checkError or parsed; only an exception from http.get reaches
        // the caller.
        http.get(url,getBaseParams());
    }

    public Campagne fetchCampaign(String idCampagne) throws Exception {
        try {
            // Path parts in order: campaign id, package, username and the device locale's language
            // code, so a device set to French ends the path with fr.
            String url = apiUrl + "promo/get/" + idCampagne+"/"+appPackage+"/"+ this.username+"/"+context.getResources().getConfiguration().locale.getLanguage();
            HashMap<String, String> param=getBaseParams();

            try{

                ConnectivityManager cm =
                        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State mobile=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                NetworkInfo.State wifi=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                // A connected or connecting mobile network wins over Wi-Fi; if getNetworkInfo
                // returns null for a type the device lacks, the call throws, the catch below skips
                // it and NETWORK is left out.
                if(mobile==NetworkInfo.State.CONNECTED ||mobile==NetworkInfo.State.CONNECTING)
                    param.put("NETWORK",getConnectionType(context));
                else if(wifi== NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTING)
                    param.put("NETWORK","WIFI");
                else param.put("NETWORK","Unknown");

            }catch(Exception e){e.printStackTrace();}
            param.put("SYSTEM","ANDROID");
            try{
                // A failed operator lookup drops only OPERATEUR; the request still goes out.
                TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                param.put("OPERATEUR",manager.getNetworkOperatorName());
            }catch(Exception e){e.printStackTrace();}
            String reponse = http.get(url, param);
            android.util.Log.i("DEBUG", "recu=" + reponse);
            checkError(reponse);
            return (new Gson()).fromJson(reponse, Campagne.class);
        }catch(Exception ex){
            android.util.Log.e("DEBUG",String.valueOf(ex.getMessage()));
            // The message and the cause are passed on, so the caller can tell what failed.
            throw new Exception(ex.getMessage(), ex);
        }
    }
    /**
     * For example, NETWORK_TYPE_HSPAP maps to 3G and NETWORK_TYPE_LTE to 4G; only the type
     * reported by TelephonyManager is used, not whether data is connected.
     */
    public String getConnectionType(Context context) {
        // Any type not listed, including newer ones, maps to Unknown.
        switch (((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return"4G";
            default:
                return "Unknown";
        }
    }
}
