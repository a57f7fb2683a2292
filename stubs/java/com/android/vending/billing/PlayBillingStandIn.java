// Stand-in for the Play Store's in-app billing service (the service behind IInAppBillingService is
// the Play Store, which is not here): it answers unpaid, and only a test's own call marks a product
// owned. It is bound through Robolectric for BillingManager's intent, not by the manifest.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayBillingStandIn extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    /** The one product the app sells. */
    static final String REMOVE_ADS = "remove_ads";

    private static List<String> owned = Collections.emptyList();

    /** For tests only: the products owned from now on; no argument means none. */
    public static void setOwned(String... skus) {
        owned = new ArrayList<>(Arrays.asList(skus));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return RESULT_OK;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<>();
                ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
                if (asked != null && asked.contains(REMOVE_ADS)) {
                    details.add("{\"productId\":\"" + REMOVE_ADS + "\",\"type\":\"inapp\",\"price\":\"\u20ac0.99\","
                            + "\"title\":\"Remove ads\",\"description\":\"Removes the ads\"}");
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }

            /** Nothing can be bought here: the Play Store is not. */
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> items = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                for (String sku : owned) {
                    items.add(sku);
                    data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                            + "\",\"purchaseState\":0}");
                    signatures.add("");
                }
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return result;
            }
        };
    }
}
