/*
 * Keeps two app-wide boolean flags in private SharedPreferences through the application context:
 * whether this is the first open, and whether push is enabled. Each flag has its own preferences
 * file, and each accessor fetches that file into the shared static field before use, so the calls
 * may come in any order.
 */
package com.velbelia.baselibrary.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbelia.baselibrary.ui.MApplication;

public class AppStatusPrefs {

    private static SharedPreferences prefs;

    public static void setFirstOpen(boolean isFirstOpen) {
        prefs = MApplication.getAppContext().getSharedPreferences("OpenInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstOpen", isFirstOpen);
        editor.apply();
        editor.commit();
    }

    public static boolean isFirstOpen() {
        prefs = MApplication.getAppContext().getSharedPreferences("OpenInfo", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as a first open until setFirstOpen(false) has
        // been stored.
        return prefs.getBoolean("firstOpen", true);
    }
    public static void setPushEnabled(boolean isFirstOpen) {
        prefs = MApplication.getAppContext().getSharedPreferences("push_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_open_push", isFirstOpen);
        editor.apply();
        editor.commit();
    }

    public static boolean isPushEnabled() {
        prefs = MApplication.getAppContext().getSharedPreferences("push_status", Context.MODE_PRIVATE);
        // Defaults to true: push counts as enabled until setPushEnabled(false) has been written.
        return prefs.getBoolean("is_open_push", true);
    }
}
