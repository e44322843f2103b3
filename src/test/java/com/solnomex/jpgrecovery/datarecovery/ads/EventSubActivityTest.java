/*
 * Starts the event activity at a fixed date and hour with a "name" extra that chooses the
 * bgNewYear (1), bgNoel (2) or bgVip (3) panel, and checks the countdowns, the delayed close
 * button and the fallback screens. Each start replaces the Calendar mock, which stays open until
 * the next start or tear-down, so the activity reads the fixed time for as long as it runs.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.*;
import static com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.screens.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventSubActivityTest {

    /**
     * Android's View.VISIBLE and View.GONE values.
     */
    private static final int VISIBLE = 0, GONE = 8;
    private final Context context = RuntimeEnvironment.getApplication();
    private MockedStatic<Calendar> date;

    @After
    public void tearDown() {
        date.close();
        InAppBillingService.reset();
    }

    private EventSubActivity start(int name, int month, int day, int hour) {
        if (date != null) {
            // Only one static Calendar mock may be open per thread, so the previous one is closed
            // before the new date is fixed.
            date.close();
        }
        date = fixDate(2026, month, day, hour);
        EventSubActivity activity = Robolectric.buildActivity(EventSubActivity.class,
                new Intent(context, EventSubActivity.class).putExtra("name", name)).setup().get();
        idle();
        return activity;
    }

    private static int shown(EventSubActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void eachNameShowsItsPanelAndCountdown() {
        EventSubActivity newYear = start(1, 1, 1, 10);
        assertEquals(VISIBLE, shown(newYear, R.id.bgNewYear));
        // Expected countdown hours equal 24 minus the fixed hour in two digits: 10 gives "14" here
        // and 17 gives "07" below.
        assertEquals("14", ((TextView) newYear.findViewById(R.id.txtnewHour)).getText().toString());
        assertEquals(GONE, shown(newYear, R.id.imgNewCancel));
        // The cancel image appears only after eight seconds of main-looper time have passed.
        idleFor(8);
        assertEquals(VISIBLE, shown(newYear, R.id.imgNewCancel));

        EventSubActivity noel = start(2, 12, 25, 17);
        assertEquals(VISIBLE, shown(noel, R.id.bgNoel));
        assertEquals(VISIBLE, shown(noel, R.id.lnTimeNo));
        assertEquals("07", ((TextView) noel.findViewById(R.id.txtnoHour)).getText().toString());
        // At 15:00 on the same day the countdown row is hidden, so whether it shows depends on the
        // hour as well as on the panel.
        assertEquals(GONE, shown(start(2, 12, 25, 15), R.id.lnTimeNo));

        assertEquals(VISIBLE, shown(start(3, 12, 17, 10), R.id.bgVip));
    }

    @Test
    public void cancelledPurchasesShowTheFallbackOnceThenGoOn() {
        EventSubActivity activity = start(1, 1, 1, 10);
        // The first cancelled trial logs new_1_buy_fail and opens the second offer panel.
        cancelled(activity, R.id.btnNewTrial);
        assertTrue(logged("new_1_buy_fail"));
        assertEquals(VISIBLE, shown(activity, R.id.mainNew2));

        cancelled(activity, R.id.btnNewTrial2);
        assertTrue(logged("new_1_try_fail"));
        assertEquals(GONE, shown(activity, R.id.mainNew2));
        // A cancelled trial from the second offer logs new_1_try_fail, hides that panel and stores
        // "fail" under the click-pay key.
        assertEquals("fail", readString(checkClickPayKey, context));

        cancelled(activity, R.id.btnNewTrial);
        // Once the second offer has been used, another cancelled trial goes on to MainActivity
        // instead of reopening it.
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void cancelShowsTheFallbackOnceAndBackGoesOn() {
        EventSubActivity activity = start(3, 12, 17, 10);
        activity.findViewById(R.id.imgVipCancel).performClick();
        assertEquals(VISIBLE, shown(activity, R.id.bgvip2));
        // The first cancel only reveals bgvip2 and starts nothing; the second cancel starts
        // MainActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.imgVipCancel).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));

        activity = start(3, 12, 17, 10);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
