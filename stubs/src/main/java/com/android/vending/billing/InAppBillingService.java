/*
 * Stand-in for Google Play's in-app billing service, which can't run here. It answers unpaid: it
 * owns nothing, and its purchase screen comes back cancelled. Only a test's own call
 * (addOwnedPurchase, setNextPurchase) gives it an owned product or a bought result.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InAppBillingService {

    private static final Map<String, List<String[]>> owned = new HashMap<>();
    private static String[] nextPurchase;

    private InAppBillingService() {
    }

    public static boolean isAvailable(Context context) {
        return true;
    }

    /**
     * Answers on the main thread once the caller's current work is done, as a bound service would.
     */
    public static void connect(Runnable onConnected) {
        new Handler(Looper.getMainLooper()).post(onConnected);
    }

    /**
     * The owned purchases of a type ("inapp" or "subs"), each as {purchase JSON, signature}.
     */
    public static List<String[]> getPurchases(String type) {
        List<String[]> purchases = owned.get(type);
        return purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }

    public static Intent getBuyIntent(Context context, String productId, String type) {
        return new Intent(context, PurchaseActivity.class).putExtra("productId", productId).putExtra("type", type);
    }

    public static void addOwnedPurchase(String type, String purchaseJson, String signature) {
        List<String[]> purchases = owned.get(type);
        if (purchases == null) {
            purchases = new ArrayList<>();
            owned.put(type, purchases);
        }
        purchases.add(new String[]{purchaseJson, signature});
    }

    public static void setNextPurchase(String purchaseJson, String signature) {
        nextPurchase = new String[]{purchaseJson, signature};
    }

    public static void reset() {
        owned.clear();
        nextPurchase = null;
    }

    /**
     * The purchase screen: it answers at once with the result that setNextPurchase gave, else
     * with the user's cancel.
     */
    public static class PurchaseActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent data = new Intent();
            if (nextPurchase == null) {
                data.putExtra("RESPONSE_CODE", 1);
                setResult(RESULT_CANCELED, data);
            } else {
                data.putExtra("RESPONSE_CODE", 0);
                data.putExtra("INAPP_PURCHASE_DATA", nextPurchase[0]);
                data.putExtra("INAPP_DATA_SIGNATURE", nextPurchase[1]);
                nextPurchase = null;
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }
}
