/*
 * Tests the subscription activity, started with "name" 1, through billing readiness, the slider,
 * the product each button buys, the cancelled-purchase paths and leaving by cancel or back. Each
 * purchase button starts the billing service's screen for a result; product() reads the productId
 * of that request, while cancelled() runs the screen with no purchase queued and feeds its result
 * back.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.*;
import static com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;
import com.solnomex.jpgrecovery.datarecovery.screens.LockScreenActivity;
import com.solnomex.jpgrecovery.datarecovery.screens.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        InAppBillingService.reset();
    }

    private ActivityController<SubActivity> build() {
        return Robolectric.buildActivity(SubActivity.class, new Intent(context, SubActivity.class).putExtra("name", 1));
    }

    private SubActivity start() {
        SubActivity activity = build().setup().get();
        idle();
        return activity;
    }

    private static String product(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Reads the productId extra of the purchase request that the click started.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("productId");
    }

    @Test
    public void sliderAndButtonsThatWaitForBilling() {
        // Only create() runs here, so billing has not finished starting when the trial button is
        // clicked.
        ActivityController<SubActivity> controller = build().create();
        SubActivity activity = controller.get();
        activity.findViewById(R.id.btnTrial).performClick();
        // Before billing is ready, a click shows this toast and starts no purchase screen.
        assertEquals("Billing not initialized.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        controller.start().resume().visible();
        // Bringing the activity up and running the looper lets billing finish starting; the slider
        // and its indicator then both report three pages.
        idle();
        assertEquals(3, ((LoopingViewPager) activity.findViewById(R.id.viewpager)).getIndicatorCount());
        assertEquals(3, ((PageIndicatorView) activity.findViewById(R.id.indicator)).getCount());
        String free = RemoteConfigKeys.getFreeKey(), paid = RemoteConfigKeys.getPaidKey();
        assertEquals(free, product(activity, R.id.btnTrial));
        assertEquals(paid, product(activity, R.id.btnYearly));
        assertEquals(free, product(activity, R.id.btn2Trial));
        saveBoolean(triedKey, true, context);
        // The second trial button buys the free key until triedKey is saved true, after which it
        // buys the paid key.
        assertEquals(paid, product(activity, R.id.btn2Trial));
    }

    @Test
    public void cancelledPurchasesTakeTheirFailurePaths() {
        SubActivity activity = start();
        View offer = activity.findViewById(R.id.main2);
        cancelled(activity, R.id.btn2Trial);
        assertTrue(logged("sub2_1_try_fail"));
        // A cancelled trial from the offer logs sub2_1_try_fail and leaves the offer panel showing
        // until txtCancle hides it.
        assertEquals(View.VISIBLE, offer.getVisibility());
        activity.findViewById(R.id.txtCancle).performClick();
        assertEquals(View.GONE, offer.getVisibility());

        cancelled(activity, R.id.btnTrial);
        assertTrue(logged("sub1_1_buy_fail"));
        assertEquals(View.VISIBLE, offer.getVisibility());
        // A cancelled first trial logs sub1_1_buy_fail, shows the offer again and stores "fail"
        // and NOT_PAID.
        assertEquals("fail", readString(checkClickPayKey, context));
        assertEquals("NOT_PAID", readString(payKey, context));

        cancelled(activity, R.id.btnYearly);
        // A cancelled yearly purchase goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void cancelShowsTheOfferOnceAndBackGoesOn() {
        SubActivity activity = start();
        activity.findViewById(R.id.imgCancel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main2).getVisibility());
        // The first cancel only shows the offer; the second cancel starts MainActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.imgCancel).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));

        activity = start();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));

        // With the lock on and a password stored, back goes to LockScreenActivity instead, passing
        // the string "null" as ispass.
        saveBoolean(lockKey, true, context);
        storeString(context, isPasswordKey, "1234");
        activity = start();
        activity.onBackPressed();
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("null", lock.getStringExtra("ispass"));
    }
}
