/*
 * Logs messages and throwables with Log.e.
 */
package com.utility;

import android.util.Log;

/**
 * Stand-in for the maker's utility library (com.utility): error messages to the Android log.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void loge(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
