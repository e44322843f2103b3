/*
 * Drives the alarm receiver directly with a fixed Calendar date and a "value" extra, then reads
 * the notification it posts under id 0. Each fire call swaps in a new date mock and clears earlier
 * notifications, so a null result means the receiver posted nothing for that date and value.
 */
package com.solnomex.jpgrecovery.datarecovery.ads;

import static com.solnomex.jpgrecovery.datarecovery.TestSupport.fixDate;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solnomex.jpgrecovery.datarecovery.R;
import com.solnomex.jpgrecovery.datarecovery.ads.prefs.PrefsStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmRelaxReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);
    private MockedStatic<Calendar> date;

    @After
    public void tearDown() {
        // Closes the static Calendar mock so the real clock comes back for later tests.
        date.close();
    }

    private Notification fire(int month, int day, int value) {
        if (date != null) {
            // Mockito refuses a second static mock of Calendar on the same thread while one is
            // open, so the previous one is closed first.
            date.close();
        }
        date = fixDate(2026, month, day, 9);
        // Clearing first makes getNotification(0) return null when this call posts nothing,
        // instead of a notification left from an earlier call.
        manager.cancelAll();
        new AlarmRelaxReceiver().onReceive(context, new Intent(context, AlarmRelaxReceiver.class).putExtra("value", value));
        return shadowOf(manager).getNotification(0);
    }

    private void assertText(int res, Notification notification) {
        assertEquals(context.getString(res), shadowOf(notification).getContentText().toString());
    }

    @Test
    public void holidaySlotsShowTheirTextOnlyOnTheirDay() {
        Notification christmas = fire(12, 24, 0);
        assertText(R.string.notiNoel1, christmas);
        assertNotNull(manager.getNotificationChannel(christmas.getChannelId()));
        assertText(R.string.notiNoel3, fire(12, 25, 2));
        assertText(R.string.notiNew1, fire(1, 1, 3));
        // Value 3 on 24 December and value 0 on 14 July post nothing, so each holiday text appears
        // only when the value and the date both match.
        assertNull(fire(12, 24, 3));
        assertNull(fire(7, 14, 0));
    }

    @Test
    public void theDailyAlarmClearsTheRateDayFlag() {
        PrefsStore.saveBoolean(PrefsStore.rateDayKey, true, context);
        // Value 11 posts no notification but still resets the saved rate-day flag to false.
        assertNull(fire(12, 24, 11));
        assertFalse(PrefsStore.getBoolean2(PrefsStore.rateDayKey, context));
    }
}
