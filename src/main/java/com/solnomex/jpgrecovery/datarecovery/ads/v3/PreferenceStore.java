/*
 * Package-private wrapper over the app's default SharedPreferences for string and boolean values.
 * Writes use commit, so they reach storage before the call returns. Each put returns true when the
 * preferences were obtained and false otherwise, and each get falls back to its default in the
 * same case.
 */
package com.solnomex.jpgrecovery.datarecovery.ads.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PreferenceStore {
    private Context context;

    PreferenceStore(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    String getPreferencesName() {
        // Matches the file name the default preferences use, which is the package name plus
        // "_preferences".
        return getContext().getPackageName() + "_preferences";
    }

    private SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    boolean putString(String key, String value) {
        SharedPreferences preferences = getDefaultPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // The result of commit is not checked, so a return of true means only that a write was
            // attempted.
            editor.commit();
            return true;
        }
        return false;
    }

    String getString(String key, String defValue) {
        SharedPreferences preferences = getDefaultPreferences();
        return preferences != null ? preferences.getString(key, defValue) : defValue;
    }

    boolean putBoolean(String key, Boolean value) {
        SharedPreferences preferences = getDefaultPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
            return true;
        }
        return false;
    }

    boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = getDefaultPreferences();
        return preferences != null ? preferences.getBoolean(key, defValue) : defValue;
    }
}
