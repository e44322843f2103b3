// Stand-in for Firebase Analytics: sends nothing, it writes each event and its parameters
// to the Android log (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs e.g. "logEvent sub1_1_buy_click {sub1_1_buy_click=sub1_1_buy_click}". */
    public void logEvent(String name, Bundle params) {
        // Unlike Firebase Analytics, which queues events for upload, this only writes a log line
        // and checks no event name or parameter rules.
        Log.i(TAG, "logEvent " + name + " " + describe(params));
    }

    @SuppressWarnings("deprecation")
    private static String describe(Bundle params) {
        StringBuilder text = new StringBuilder("{");
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(key).append('=').append(params.get(key));
            }
        }
        return text.append('}').toString();
    }
}
