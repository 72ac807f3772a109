/*
 * Stores saved addresses and per-place weather as JSON through PreferenceHelper. The address list
 * is static and the weather methods go through a singleton that holds no state, so every caller
 * reads and writes the same preferences. Every save sends a broadcast so that open screens can
 * reload; a weather save also starts NotificationService.
 */
package com.renromex.weather.database;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.renromex.weather.models.Location.Address;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.service.NotificationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved addresses and the weather saved for each place, keyed by its coordinates as strings.
 * Each change is broadcast under the app's action for it; new weather also refreshes the
 * notification.
 */
public class ApplicationModules {
    public static final String ACTION_ADDRESS_LIST = "com.renromex.weather.ADDRESS_LIST";
    public static final String ACTION_WEATHER_UPDATED = "com.renromex.weather.WEATHER_UPDATED";
    private static final String KEY_ADDRESS_LIST = "KEY_ADDRESS_LIST";
    private static ApplicationModules instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ApplicationModules getInstance() {
        if (instance == null) {
            instance = new ApplicationModules();
        }
        return instance;
    }

    public static List<Address> getAddressList(Context context) {
        @SuppressWarnings("unchecked")
        List<Address> addresses = (List<Address>) PreferenceHelper.getObjectSPR(KEY_ADDRESS_LIST,
                new TypeToken<ArrayList<Address>>() {
                }.getType(), context);
        // The list returned is a new object; changes reach storage only through saveAddressList.
        return addresses == null ? new ArrayList<Address>() : addresses;
    }

    public static void saveAddressList(Context context, List<Address> addresses) {
        PreferenceHelper.setObjectSPR(KEY_ADDRESS_LIST, addresses, context);
        context.sendBroadcast(new Intent(ACTION_ADDRESS_LIST));
    }

    public WeatherEntity getWeatherData(Context context, double latitude, double longitude) {
        // String.valueOf(10.5) and String.valueOf(-3.0) give the key "KEY_WEATHER_10.5,-3.0". A
        // caller of saveWeatherData that formats the numbers any other way writes to a key this
        // method never reads.
        return (WeatherEntity) PreferenceHelper.getObjectSPR(
                key(String.valueOf(latitude), String.valueOf(longitude)), WeatherEntity.class, context);
    }

    public void saveWeatherData(Context context, String latitude, String longitude,
                                WeatherEntity weatherEntity) {
        PreferenceHelper.setObjectSPR(key(latitude, longitude), weatherEntity, context);
        context.sendBroadcast(new Intent(ACTION_WEATHER_UPDATED));
        // Started on every save, even when the weather did not change.
        context.startService(new Intent(context, NotificationService.class));
    }

    private static String key(String latitude, String longitude) {
        return "KEY_WEATHER_" + latitude + "," + longitude;
    }
}
