/*
 * Thin wrappers over android.util.Log at three levels: log, d, debug and print write debug
 * entries, i and info write info entries, and e and error write error entries. Only debug and info
 * have an overload taking a caller's tag; the rest use TAG.
 */
package com.velbelia.baselibrary.common;

import android.util.Log;

/**
 * Logging through android.util.Log under the tag "LogUtils" unless a tag is given. A null message
 * is logged as "null".
 */
public final class LogUtils {

    /**
     * Default tag for every overload that takes no tag.
     */
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
