/*
 * Builds BillingManager on a plain activity and drives it against the billing service:
 * initialization, loading owned purchases, release, and the purchase flow through the service's
 * purchase screen. buy() asserts that a purchase request started, runs that screen and passes its
 * result code and intent to handleActivityResult, returning what that reports.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.idle;
import static com.solnomex.jpgrecovery.datarecovery.TestSupport.purchaseJson;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Public key passed to every manager here; a purchase signed "signature" fails verification
     * under it.
     */
    private static final String PLACEHOLDER_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BillingManager.BillingListener listener = mock(BillingManager.BillingListener.class);

    @After
    public void tearDown() {
        InAppBillingService.reset();
    }

    private boolean buy(BillingManager billing, String productId) {
        assertTrue(billing.purchase(activity, productId));
        var request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InAppBillingService.PurchaseActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(InAppBillingService.PurchaseActivity.class, request.intent).setup().get();
        return billing.handleActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void initializesOnceLoadsOwnedProductsAndReleaseSilencesAPendingConnection() {
        BillingManager billing = new BillingManager(activity, PLACEHOLDER_KEY, listener);
        // Before initialize, loading owned purchases reports false.
        assertFalse(billing.loadOwnedPurchases());
        billing.initialize();
        idle();
        billing.initialize();
        idle();
        // A second initialize after the first has completed does not call onBillingInitialized
        // again.
        verify(listener, times(1)).onBillingInitialized();

        InAppBillingService.addOwnedPurchase("inapp", purchaseJson("lifetime"), "s");
        InAppBillingService.addOwnedPurchase("subs", purchaseJson("yearly"), "s");
        // Owned items are added per type, "inapp" and "subs", and each load picks up its own type,
        // so both products count as purchased and an unowned one does not.
        assertTrue(billing.loadOwnedPurchases());
        assertTrue(billing.loadSubscriptions());
        assertTrue(billing.isPurchased("lifetime"));
        assertTrue(billing.isPurchased("yearly"));
        assertFalse(billing.isPurchased("weekly"));

        BillingManager.BillingListener late = mock(BillingManager.BillingListener.class);
        new BillingManager(activity, PLACEHOLDER_KEY, late).release();
        idle();
        // A manager released right after construction never calls its listener, even after queued
        // looper work has run.
        verifyNoInteractions(late);
    }

    @Test
    public void purchaseFlowReportsErrorsCancelAndRefusesABoughtResultUnderThePlaceholderKey() {
        BillingManager billing = new BillingManager(activity, PLACEHOLDER_KEY, listener);
        assertFalse(billing.purchase(activity, "yearly"));
        // Purchasing before initialize fails at once with this error code and a null cause, and
        // starts no screen.
        verify(listener).onBillingError(BillingManager.BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle();

        // A result with request code 1 and no data is not handled.
        assertFalse(billing.handleActivityResult(1, Activity.RESULT_OK, null));
        assertTrue(buy(billing, "yearly"));
        // With no purchase queued, the screen's result is handled but reported as error 1 with a
        // null cause.
        verify(listener).onBillingError(1, null);

        InAppBillingService.setNextPurchase(purchaseJson("yearly"), "signature");
        assertTrue(buy(billing, "yearly"));
        // A result signed "signature" is rejected with an invalid-signature error, nothing is
        // delivered as purchased and the product stays unowned.
        verify(listener).onBillingError(BillingManager.BILLING_ERROR_INVALID_SIGNATURE, null);
        verify(listener, never()).onProductPurchased(anyString(), any());
        assertFalse(billing.isPurchased("yearly"));
    }
}
