/*
 * Wraps the default SharedPreferences for flags, strings and Gson-serialized objects. Writes use
 * apply, so they are visible to readers at once and reach disk in the background.
 */
package com.renromex.weather.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's settings and small objects (as JSON) in its default shared preferences.
 */
public final class PreferenceHelper {
    /**
     * A single Gson instance is reused for every call.
     */
    private static final Gson GSON = new Gson();

    private PreferenceHelper() {
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBooleanSPR(String key, Context context) {
        // Keys that were never set read as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void setBooleanSPR(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringKey(String key, Context context) {
        return preferences(context).getString(key, null);
    }

    /** The object stored under key, read as type, or null when there is none. */
    public static Object getObjectSPR(String key, Type type, Context context) {
        String json = getStringKey(key, context);
        // The type must match what was stored. A generic type such as a list needs a TypeToken to
        // keep its element type, as getAddressList does.
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static void setObjectSPR(String key, Object value, Context context) {
        preferences(context).edit().putString(key, GSON.toJson(value)).apply();
    }
}
