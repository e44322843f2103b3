/*
 * Checks where the launch screen sends the user, with the date pinned by fixDate and purchases
 * taken from InAppBillingService. An unpaid user gets an offer screen that depends on the date. On
 * the Christmas date, the alarms scheduled at launch are checked as well. A paid user goes home,
 * or to the lock screen when the lock is on and a password is set. Each launch opens a static
 * Calendar mock, which has to be closed before the next launch in the same test and is closed
 * again in tearDown.
 */
package com.solnomex.jpgrecovery.datarecovery.screens;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.fixDate;
import static com.solnomex.jpgrecovery.datarecovery.TestSupport.idle;
import static com.solnomex.jpgrecovery.datarecovery.TestSupport.purchaseJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.solnomex.jpgrecovery.datarecovery.ads.EventSubActivity;
import com.solnomex.jpgrecovery.datarecovery.ads.SubActivity;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.RemoteConfigKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mockito allows only one static mock of Calendar per thread. Tests that launch twice
     * therefore close this one before the second launch.
     */
    private MockedStatic<Calendar> date;

    /**
     * The billing service keeps its owned purchases in static fields. reset() stops a purchase
     * added in one test from making the next test's user paid.
     */
    @After
    public void tearDown() {
        if (date != null) {
            date.close();
        }
        InAppBillingService.reset();
    }

    /**
     * idle() lets work posted during start-up run before the next intent is read.
     */
    private Intent launch(int year, int month, int day) {
        date = fixDate(year, month, day, 10);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Keeps a copy of the intent as it is when the PendingIntent is made, as Android does. */
    @Implements(PendingIntent.class)
    public static class CopyingPendingIntent extends ShadowPendingIntent {
        /**
         * Without the copy, code that changes the "value" extra on one reused Intent between
         * alarms could leave every saved intent showing only the last value, and the slot set
         * below would shrink.
         */
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }
    }

    @Test
    @Config(shadows = CopyingPendingIntent.class)
    public void unpaidUserOnChristmasGetsTheChristmasOfferAndEveryAlarmCarriesItsSlot() {
        Intent next = launch(2026, 12, 24);

        assertEquals(EventSubActivity.class.getName(), next.getComponent().getClassName());
        // The Christmas offer is the event screen with name 2. The launch also stores the user as
        // "NOT_PAID".
        assertEquals(2, next.getIntExtra("name", 0));
        assertEquals("NOT_PAID", PrefsStore.readString(PrefsStore.payKey, context));
        Set<Integer> slots = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // An alarm whose intent has no "value" extra shows up as -1 and fails the set check.
            slots.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("value", -1));
        }
        // A set is compared, so alarm order and repeated slots don't matter. Slots 7 to 10 must be
        // absent.
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 11), slots);
    }

    @Test
    public void unpaidUserPicksTheOfferByDate() {
        Intent newYear = launch(2027, 1, 1);
        // On the New Year date the event screen gets name 1.
        assertEquals(1, newYear.getIntExtra("name", 0));
        date.close();

        Intent other = launch(2026, 12, 17);
        String screen = other.getComponent().getClassName();
        // On this date either the plain SubActivity or event offer 3 is accepted.
        assertTrue(screen.equals(SubActivity.class.getName())
                || (screen.equals(EventSubActivity.class.getName()) && other.getIntExtra("name", 0) == 3));
    }

    @Test
    public void paidUserGoesHomeOrToTheLock() {
        // An owned in-app purchase built with the free key makes the user paid. The launch then
        // stores "PAID".
        InAppBillingService.addOwnedPurchase("inapp", purchaseJson(RemoteConfigKeys.getFreeKey()), "signature");
        assertEquals(MainActivity.class.getName(), launch(2026, 12, 17).getComponent().getClassName());
        assertEquals("PAID", PrefsStore.readString(PrefsStore.payKey, context));
        date.close();

        PrefsStore.saveBoolean(PrefsStore.lockKey, true, context);
        PrefsStore.storeString(context, PrefsStore.isPasswordKey, "1234");
        Intent lock = launch(2026, 12, 17);
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is opened in unlock mode, marked by the string "null".
        assertEquals("null", lock.getStringExtra("ispass"));
    }
}
