/*
 * Static helpers that read and write single values in the private SharedPreferences file
 * "image_recover", with the app's key names kept as static strings. Writes go through apply, so
 * the in-memory value changes at once and the disk write is queued. Several methods are plain
 * aliases of others: saveInt and putInt, readString and getString2, storeString and saveString,
 * readInt and getInt2.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

public class PrefsStore {

    public static String payKey = "PAY";
    public static String checkSubscriptionKey = "checkSS";

    public static String rateClickKey = "rateClick";
    public static String triedKey ="tried";
    public static String successSubKey="successSub";


    public static String checkClickPayKey ="checkClickPay";
    public static String rateCountKey="numberRate";
    public static String rateDayKey="rateDay";

    public static String lockKey = "ISLOCK";
    public static String isPasswordKey="ISPASSWORD";
    /**
     * The last scan's results, a JSON list that LoadingActivity stores and SeeAllActivity reads.
     */
    public static String scanResultsKey = "SCAN_RESULTS";

    public static void saveInt(String keyValue, int value,Context context) {
        putInt(keyValue,value,context);
    }

    public static void putInt(String keyValue, int value,Context context) {
        // Every method here looks the file up by the same name, so they all share one store.
        SharedPreferences.Editor editor = context.getSharedPreferences("image_recover", MODE_PRIVATE).edit();
        editor.putInt(keyValue, value);
        editor.apply();
    }


    public static void saveBoolean(String keyValue, Boolean value,Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("image_recover", MODE_PRIVATE).edit();

        editor.putBoolean(keyValue, value);

        editor.apply();
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean getBoolean2(String string,Context context) {
        return context.getSharedPreferences("image_recover", MODE_PRIVATE).getBoolean(string, false);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString2(String string,Context context) {
        return context.getSharedPreferences("image_recover", MODE_PRIVATE).getString(string, null);
    }

    /**
     * Returns -1 when the key is absent, so callers can tell an unset value apart from a stored 0.
     */
    public static int getInt2(String key,Context context) {
        return context.getSharedPreferences("image_recover", MODE_PRIVATE).getInt(key, -1);
    }

    public static void saveString(String keyValue, String value,Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("image_recover", MODE_PRIVATE).edit();
        editor.putString(keyValue, value);
        editor.apply();
    }


    public static String readString(String key, Context context) {
        return getString2(key,context);
    }

    /**
     * Takes the context first, unlike saveString, but writes the value the same way.
     */
    public static void storeString(Context context, String key, String value) {
        saveString(key, value,context);

    }

    public static int readInt(String key, Context context) {
        return getInt2(key,context);
    }


}
