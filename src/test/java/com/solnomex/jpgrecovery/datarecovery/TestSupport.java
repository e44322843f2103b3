package com.solnomex.jpgrecovery.datarecovery;

import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;

/**
 * Helpers the tests share: a fixed date, the main looper, and the billing service's answer.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Makes Calendar.getInstance() answer the given local date and time (month 1 to 12) on this
     * thread until the returned mock is closed.
     */
    public static MockedStatic<Calendar> fixDate(int year, int month, int day, int hour) {
        Calendar fixed = Calendar.getInstance();
        fixed.clear();
        fixed.set(year, month - 1, day, hour, 0, 0);
        MockedStatic<Calendar> calendar = mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
        calendar.when(Calendar::getInstance).thenAnswer(invocation -> fixed.clone());
        return calendar;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs the billing service's purchase screen that the activity started, and hands its result
     * back to the activity, as Android would.
     */
    public static void answerPurchase(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity purchase = Robolectric.buildActivity(InAppBillingService.PurchaseActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        idle();
    }

    public static String purchaseJson(String productId) {
        return "{\"orderId\":\"order-1\",\"packageName\":\"com.solnomex.jpgrecovery.datarecovery\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}";
    }

    public static void cancelled(Activity activity, int button) {
        activity.findViewById(button).performClick();
        answerPurchase(activity);
    }

    public static boolean logged(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("logEvent " + event + " "));
    }

    public static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
