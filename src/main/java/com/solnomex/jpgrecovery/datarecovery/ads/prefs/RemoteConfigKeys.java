/*
 * Holds five strings read from remote config under the keys free_key, paid_key, sale_50, banner
 * and key_reward, plus two fixed status strings, and exposes them through static getters. The
 * values are captured once, when the class is first initialized, so later remote config updates
 * are not seen through these getters. The nested AnalyticsLogger instance, helper, forwards to
 * those getters. It also offers helpers for logging a Firebase Analytics event and for showing a
 * long toast.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.prefs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnomex.jpgrecovery.datarecovery.ads.RemoteConfigManager;

public final class RemoteConfigKeys {

    public static final class AnalyticsLogger {

        public final String getFreeKey() {
            return RemoteConfigKeys.getFreeKey();
        }

        public final String getPaidKey() {
            return RemoteConfigKeys.getPaidKey();
        }

        public final String getSale50Key() {
            return RemoteConfigKeys.getSale50Key();
        }


        public final String getPaidStatus() {
            return RemoteConfigKeys.getPaidStatus();
        }

        public final String getNotPaidStatus() {
            return RemoteConfigKeys.getNotPaidStatus();
        }

        public final String getBannerKey() {
            return RemoteConfigKeys.getBannerKey();
        }

        public final String getRewardKey() {
            return RemoteConfigKeys.getRewardKey();
        }


        /**
         * The event name is used as both the key and the value of the bundle's one parameter, so
         * logEvent("x", ctx) sends event x with parameter x=x.
         */
        public final void logEvent(String string, Context context) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(string, string);
            firebaseAnalytics.logEvent(string, bundle);
        }

        public final void showToast(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

        /**
         * The constructor is private, so helper is the one instance, built by the outer class.
         */
        private AnalyticsLogger() {
        }

    }


    public static final RemoteConfigKeys.AnalyticsLogger helper = new RemoteConfigKeys.AnalyticsLogger();

    private static String freeKey;


    private static String paidKey;


    private static String sale50Key;

    private static String paidStatus;

    private static String notPaidStatus;

    private static final String bannerKey;

    private static final String rewardKey;

    public static final String getFreeKey() {
        return freeKey;
    }

    public static final String getPaidKey() {
        return paidKey;
    }

    public static final String getSale50Key() {
        return sale50Key;
    }


    public static final String getPaidStatus() {
        return paidStatus;
    }

    public static final String getNotPaidStatus() {
        return notPaidStatus;
    }

    public static final String getBannerKey() {
        return bannerKey;
    }

    public static final String getRewardKey() {
        return rewardKey;
    }

    static {
        // Each value is read through a fresh getInstance call; the reads run in this fixed order,
        // once per class load.
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        String value = configManager.getRemoteConfig().getString("free_key");
        freeKey = value;
        configManager = RemoteConfigManager.getInstance();
        value = configManager.getRemoteConfig().getString("paid_key");
        paidKey = value;
        configManager = RemoteConfigManager.getInstance();
        value = configManager.getRemoteConfig().getString("sale_50");
        sale50Key = value;
        // The two status strings are constants, not remote values.
        paidStatus = "PAID";
        notPaidStatus = "NOT_PAID";
        configManager = RemoteConfigManager.getInstance();
        value = configManager.getRemoteConfig().getString("banner");
        bannerKey = value;
        configManager = RemoteConfigManager.getInstance();
        value = configManager.getRemoteConfig().getString("key_reward");
        rewardKey = value;
    }
}
