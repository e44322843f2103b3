package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.idle;
import static com.solnomex.jpgrecovery.datarecovery.TestSupport.purchaseJson;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private static KeyPair keys;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BillingManager.BillingListener listener = mock(BillingManager.BillingListener.class);

    @After
    public void tearDown() {
        InAppBillingService.reset();
    }

    private static String key() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static String sign(String json) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    private BillingManager connected(String licenceKey) {
        BillingManager billing = new BillingManager(activity, licenceKey, listener);
        idle();
        return billing;
    }

    private boolean buy(BillingManager billing, String productId) {
        assertTrue(billing.purchase(activity, productId));
        var request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InAppBillingService.PurchaseActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(InAppBillingService.PurchaseActivity.class, request.intent).setup().get();
        return billing.handleActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void initializesOnceLoadsOwnedProductsAndReleaseSilencesAPendingConnection() throws Exception {
        BillingManager billing = new BillingManager(activity, key(), listener);
        assertFalse(billing.loadOwnedPurchases());
        billing.initialize();
        idle();
        billing.initialize();
        idle();
        verify(listener, times(1)).onBillingInitialized();

        InAppBillingService.addOwnedPurchase("inapp", purchaseJson("lifetime"), "s");
        InAppBillingService.addOwnedPurchase("subs", purchaseJson("yearly"), "s");
        assertTrue(billing.loadOwnedPurchases());
        assertTrue(billing.loadSubscriptions());
        assertTrue(billing.isPurchased("lifetime"));
        assertTrue(billing.isPurchased("yearly"));
        assertFalse(billing.isPurchased("weekly"));

        BillingManager.BillingListener late = mock(BillingManager.BillingListener.class);
        new BillingManager(activity, key(), late).release();
        idle();
        verifyNoInteractions(late);
    }

    @Test
    public void purchaseFlowReportsErrorsCancelAndAVerifiedPurchase() throws Exception {
        BillingManager billing = new BillingManager(activity, key(), listener);
        assertFalse(billing.purchase(activity, "yearly"));
        verify(listener).onBillingError(BillingManager.BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle();

        assertFalse(billing.handleActivityResult(1, Activity.RESULT_OK, null));
        assertTrue(buy(billing, "yearly"));
        verify(listener).onBillingError(1, null);

        InAppBillingService.setNextPurchase(purchaseJson("yearly"), sign(purchaseJson("yearly")));
        assertTrue(buy(billing, "yearly"));
        ArgumentCaptor<TransactionDetails> details = ArgumentCaptor.forClass(TransactionDetails.class);
        verify(listener).onProductPurchased(eq("yearly"), details.capture());
        assertEquals("yearly", details.getValue().productId);
        assertEquals("order-1", details.getValue().orderId);
        assertTrue(billing.isPurchased("yearly"));
    }

    @Test
    public void badSignatureOrPlaceholderKeyRefusesThePurchase() throws Exception {
        BillingManager billing = connected(key());
        InAppBillingService.setNextPurchase(purchaseJson("yearly"), sign(purchaseJson("lifetime")));
        buy(billing, "yearly");
        BillingManager placeholder = connected("YOUR_BASE64_PUBLIC_KEY");
        InAppBillingService.setNextPurchase(purchaseJson("yearly"), sign(purchaseJson("yearly")));
        buy(placeholder, "yearly");

        verify(listener, times(2)).onBillingError(BillingManager.BILLING_ERROR_INVALID_SIGNATURE, null);
        verify(listener, never()).onProductPurchased(anyString(), any());
        assertFalse(billing.isPurchased("yearly"));
    }
}
