/*
 * Reads and writes booleans and ints in one private preferences file. Writes use apply, so they
 * reach the in-memory values at once and disk later.
 */
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's utility library (com.utility): typed values kept in a private
 * preferences file of the app.
 */
public final class SharedPreference {

    private SharedPreference() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.utility.SharedPreference", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
