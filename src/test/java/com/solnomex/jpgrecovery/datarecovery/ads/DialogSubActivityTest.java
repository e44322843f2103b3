/*
 * Starts the dialog activity with an int "name" extra that picks one of its panels, then drives
 * the star rating and the purchase buttons. Purchase buttons are answered through
 * TestSupport.cancelled, which runs the billing service's purchase screen with no purchase queued
 * and hands its result back, so those tests follow the failure paths.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.*;
import static com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import com.android.vending.billing.InAppBillingService;
import com.solnomex.jpgrecovery.datarecovery.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogSubActivityTest {

    /**
     * Star buttons in order, so index stars - 1 is the star clicked to give that rating.
     */
    private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The billing service keeps static state, so it is reset after every test.
        InAppBillingService.reset();
    }

    private ActivityController<DialogSubActivity> build(int name) {
        return Robolectric.buildActivity(DialogSubActivity.class, new Intent(context, DialogSubActivity.class).putExtra("name", name));
    }

    private DialogSubActivity start(int name) {
        DialogSubActivity activity = build(name).setup().get();
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // what it posted to the main looper before anything is asserted.
        idle();
        return activity;
    }

    /**
     * Values are View visibilities: 0 is VISIBLE and 8 is GONE.
     */
    private static void assertPanels(DialogSubActivity activity, int main3, int rate, int bg1) {
        assertEquals(main3, activity.findViewById(R.id.main3).getVisibility());
        assertEquals(rate, activity.findViewById(R.id.bg_rate).getVisibility());
        assertEquals(bg1, activity.findViewById(R.id.bg1).getVisibility());
    }

    private static DialogSubActivity rate(DialogSubActivity activity, int stars) {
        activity.findViewById(STARS[stars - 1]).performClick();
        for (int i = 0; i < 5; i++) {
            ImageButton star = activity.findViewById(STARS[i]);
            // Every star up to the clicked one must show the filled drawable and every later one
            // the empty drawable; for 3 stars that is favourites, favourites, favourites,
            // favourites2, favourites2.
            assertEquals(i < stars ? R.drawable.favourites : R.drawable.favourites2, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        activity.findViewById(R.id.btnAccept).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void nameChoosesThePanel() {
        assertPanels(start(5), 0, 8, 8);
        assertPanels(start(4), 8, 0, 8);
    }

    @Test
    public void fourOrMoreStarsOpenTheStorePageFewerOnlyClose() {
        DialogSubActivity low = start(4);
        // Clicking star5 before rating 3 checks that a lower pick turns the higher stars back to
        // empty, not only that it fills the lower ones.
        low.findViewById(R.id.star5).performClick();
        // With three stars no activity starts and the rate-click flag stays false; with four stars
        // the store page opens and the flag is set.
        assertNull(shadowOf(rate(low, 3)).getNextStartedActivity());
        assertFalse(getBoolean2(rateClickKey, context));

        Intent store = shadowOf(rate(start(4), 4)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertTrue(getBoolean2(rateClickKey, context));
    }

    @Test
    public void cancelClosesAndFailedPurchasesTakeTheirPaths() {
        DialogSubActivity activity = start(5);
        cancelled(activity, R.id.btnTrial);
        assertTrue(logged("dl1_buy_fail"));
        // A cancelled trial logs dl1_buy_fail, records NOT_PAID and keeps the activity open, while
        // a cancelled VIP purchase closes it.
        assertFalse(activity.isFinishing());
        assertEquals("NOT_PAID", readString(payKey, context));
        cancelled(activity, R.id.btn_vipmember);
        assertTrue(activity.isFinishing());

        activity = start(4);
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
