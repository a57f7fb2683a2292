/*
 * Checks for and buys the single "remove_ads" in-app product through version 3 of the Play Store
 * billing service. The constructor binds to the service. Once it connects, and unless silent was
 * passed, it looks up owned purchases and calls onAdsRequired when remove_ads is among them.
 * purchaseRemoveAds logs the product details and then launches the store's purchase screen. Every
 * call goes through billingService, which stays null until the service connects, so calls made
 * earlier fail inside their try blocks.
 */
package ovh.sauzanaprod.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONObject;

public class BillingManager {
    IInAppBillingService billingService;
    Activity activity;
    /**
     * Replaced by a new random string on each purchaseRemoveAds call and sent with the buy
     * request.
     */
    String developerPayload = "";
    final String productSku = "remove_ads";
    /**
     * When true, the purchase check on connect is skipped, so the listener is never called.
     */
    boolean silent = false;

    ServiceConnection connection;
    protected BillingCallback listener = null;
    public interface BillingCallback{
        void onAdsRequired();
    }

    public BillingManager(Activity activity, BillingCallback listener, boolean silent){
        // These callbacks read silent and listener only once the service connects, which happens
        // after bindService returns, so assigning the fields below still takes effect.
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);

                if(!BillingManager.this.silent){
                    boolean hasAds = hasRemoveAdsPurchase();
                    if(hasAds){
                        BillingManager.this.listener.onAdsRequired();
                    }
                }
            }
        };
        this.silent = silent;
        this.listener = listener;
        this.activity = activity;
        // The action and the package together limit the bind to the Play Store's billing service;
        // BIND_AUTO_CREATE starts it if needed.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }


    public boolean isBillingSupported2(){
        // Starts as a failing code, so if the call throws, for example before the service
        // connects, the method returns false; only a response of 0 or lower gives true.
        int response = 1;
        try {
            response = billingService.isBillingSupported(3, activity.getPackageName(), "inapp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(response > 0);
    }

    /**
     * Returns true only if the query succeeds and some owned SKU equals remove_ads; an exception
     * returns whatever was found before it.
     */
    boolean hasRemoveAdsPurchase(){
        boolean found = false;
        try {
            Bundle items = billingService.getPurchases(3, activity.getPackageName(),
                    "inapp", null);

            int response = items.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList purchaseDataList = items.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList signatureList = items.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                ArrayList ownedSkus = items.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                String token = items.getString("INAPP_CONTINUATION_TOKEN");

                Log.i("DEBUG", "ownedSkus=" + ownedSkus);
                Log.i("DEBUG", "purchaseDataList=" + purchaseDataList);
                Log.i("DEBUG", "signatureList=" + signatureList);
                Log.i("DEBUG", "continuationToken=" + token);

                // Index i is read from all three lists, so they must have the same length.
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    String purchaseData = (String) purchaseDataList.get(i);
                    String signature = (String) signatureList.get(i);
                    String sku = (String) ownedSkus.get(i);

                    Log.i("DEBUG", "purchaseData=" + purchaseData);
                    Log.i("DEBUG", "signature=" + signature);
                    Log.i("DEBUG", "sku=" + sku);

                    if (sku.equals("remove_ads")) {
                        found = true;
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return found;
    }



    /**
     * MAX equals the length of the 36-character alphabet, so nextInt(MAX) can pick any character,
     * for example index 10 gives 'q'.
     */
    private static String generateDeveloperPayload() {
        SecureRandom generator = new SecureRandom();
        int MAX = 36;
        String validChars = "0123456789qwertyuiopasdfghjklzxcvbnm";
        StringBuilder sb = new StringBuilder(MAX);
        for (int i = 0; i < MAX; ++i)
            sb.append(validChars.charAt(generator.nextInt(MAX)));
        return sb.toString();
    }

    public void purchaseRemoveAds() {
        try {

            Log.i("DEBUG", "isBillingSupported()=" + isBillingSupported2());
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add(productSku);
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", skuList);
            // The product details are only logged, one SKU and price each; they do not affect the
            // buy request.
            Bundle skuDetails = billingService.getSkuDetails(3, activity.getPackageName(), "inapp", query);

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    Log.i("DEBUG", "sku=" + sku + " price=" + price);
                }
            }

            developerPayload = generateDeveloperPayload();
            Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(), productSku, "inapp", developerPayload);

            if (buyIntentBundle != null) {
                for (String key : buyIntentBundle.keySet()) {
                    Object value = buyIntentBundle.get(key);
                    Log.d("DEBUG", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                }
            }

            // A null bundle throws NullPointerException here; that and any non-zero code both end
            // in the catch, which shows the message as a toast.
            response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != 0) {
                throw new Exception("An error has occured");
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The activity's onActivityResult receives request code 1 when the purchase screen
            // closes; the three zeros add no flags.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1, new Intent(), 0, 0, 0);
        } catch (Exception ex) {

            ex.printStackTrace();
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
