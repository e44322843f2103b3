package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service. The owned product ids are kept in
 * PreferenceStore; a bought purchase reaches the listener only when its signature verifies against
 * the licence key.
 */
public class BillingManager {

    /**
     * Implemented by the screens that sell; called on the main thread.
     */
    public interface BillingListener {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE = 101;
    public static final int BILLING_ERROR_INVALID_SIGNATURE = 102;
    public static final int BILLING_ERROR_OTHER_ERROR = 110;

    private static final String PRODUCT_TYPE_MANAGED = "inapp";
    private static final String PRODUCT_TYPE_SUBSCRIPTION = "subs";

    private final PreferenceStore store;
    private final String licenceKey;
    private final BillingListener listener;
    private boolean connecting;
    private boolean connected;

    /**
     * Starts connecting at once; the listener hears onBillingInitialized when the service answers.
     */
    public BillingManager(Context context, String licenceKey, BillingListener listener) {
        this.store = new PreferenceStore(context.getApplicationContext());
        this.licenceKey = licenceKey;
        this.listener = listener;
        initialize();
    }

    public static boolean isAvailable(Context context) {
        return InAppBillingService.isAvailable(context);
    }

    /**
     * Connects unless a connection is already made or under way, so a second call adds nothing.
     */
    public void initialize() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        InAppBillingService.connect(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                listener.onBillingInitialized();
            }
        });
    }

    public boolean loadOwnedPurchases() {
        return loadPurchases(PRODUCT_TYPE_MANAGED);
    }

    public boolean loadSubscriptions() {
        return loadPurchases(PRODUCT_TYPE_SUBSCRIPTION);
    }

    private boolean loadPurchases(String type) {
        if (!connected) {
            return false;
        }
        List<String> productIds = new ArrayList<>();
        try {
            for (String[] purchase : InAppBillingService.getPurchases(type)) {
                productIds.add(new PurchaseInfo(purchase[0], purchase[1]).purchaseData.productId);
            }
        } catch (Exception e) {
            listener.onBillingError(BILLING_ERROR_OTHER_ERROR, e);
            return false;
        }
        return store.putString(ownedKey(type), TextUtils.join(",", productIds));
    }

    /**
     * Answers from the products that the last loads brought, managed and subscriptions alike.
     */
    public boolean isPurchased(String productId) {
        return ownedIds(PRODUCT_TYPE_MANAGED).contains(productId)
                || ownedIds(PRODUCT_TYPE_SUBSCRIPTION).contains(productId);
    }

    private List<String> ownedIds(String type) {
        return Arrays.asList(TextUtils.split(store.getString(ownedKey(type), ""), ","));
    }

    private String ownedKey(String type) {
        return store.getPreferencesName() + ".products." + type;
    }

    /**
     * Starts the service's buy flow; its answer comes back through handleActivityResult.
     */
    public boolean purchase(Activity activity, String productId) {
        if (!connected || TextUtils.isEmpty(productId)) {
            listener.onBillingError(BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null);
            return false;
        }
        Intent buyIntent = InAppBillingService.getBuyIntent(activity, productId, PRODUCT_TYPE_MANAGED);
        activity.startActivityForResult(buyIntent, PURCHASE_FLOW_REQUEST_CODE);
        return true;
    }

    /**
     * Takes only the result of its own request code, and returns whether it took it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        if (data == null) {
            listener.onBillingError(BILLING_ERROR_OTHER_ERROR, null);
            return true;
        }
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
            listener.onBillingError(responseCode, null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            PurchaseInfo purchaseInfo = new PurchaseInfo(purchaseData, signature);
            if (!verifySignature(purchaseData, signature)) {
                listener.onBillingError(BILLING_ERROR_INVALID_SIGNATURE, null);
                return true;
            }
            String productId = purchaseInfo.purchaseData.productId;
            List<String> owned = new ArrayList<>(ownedIds(PRODUCT_TYPE_MANAGED));
            owned.add(productId);
            store.putString(ownedKey(PRODUCT_TYPE_MANAGED), TextUtils.join(",", owned));
            listener.onProductPurchased(productId, new TransactionDetails(purchaseInfo));
        } catch (Exception e) {
            listener.onBillingError(BILLING_ERROR_OTHER_ERROR, e);
        }
        return true;
    }

    /**
     * SHA1withRSA over the purchase JSON, with the licence key as a base64 X.509 RSA public key. A
     * key or signature that can't be read fails the check.
     */
    private boolean verifySignature(String signedData, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(licenceKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Disconnects; a connection still under way no longer reaches the listener.
     */
    public void release() {
        connecting = false;
        connected = false;
    }
}
