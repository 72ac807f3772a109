package com.renromex.weather.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renromex.weather.R;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.service.LockScreen;
import com.utility.DebugLog;

/**
 * What the device offers (network, location, running tasks) and what the weather answer turns
 * into (entity, °C, summary, icons).
 */
public final class Utils {
    private static final int[] LARGE_ICONS = {R.drawable.ic_large_clear, R.drawable.ic_large_cloudy,
            R.drawable.ic_large_rain, R.drawable.ic_large_snow};
    private static final int[] SMALL_ICONS = {R.drawable.ic_small_clear, R.drawable.ic_small_cloudy,
            R.drawable.ic_small_rain, R.drawable.ic_small_snow};
    private static final int[] BACKGROUNDS = {R.drawable.bg_clear, R.drawable.bg_cloudy,
            R.drawable.bg_rain, R.drawable.bg_snow};

    private Utils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** The lock screen is not to show now: a running overlay goes. */
    public static void onLockScreenSkipped(Context context) {
        context.stopService(new Intent(context, LockScreen.class));
    }

    /** Whether a task of the package is running. */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static String getSummaryText(String summary, Context context) {
        return summary == null ? "" : summary;
    }

    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /** The weather API's answer, or null when it is not one or has no current conditions. */
    public static WeatherEntity parseWeatherEntity(String response) {
        try {
            WeatherEntity entity = new Gson().fromJson(response, WeatherEntity.class);
            return entity == null || entity.getCurrently() == null ? null : entity;
        } catch (JsonParseException e) {
            DebugLog.loge(e);
            return null;
        }
    }

    public static int getLargeIcon(String icon) {
        return LARGE_ICONS[sky(icon)];
    }

    public static int getSmallIcon(String icon) {
        return SMALL_ICONS[sky(icon)];
    }

    public static int getBackgroundImage(String icon) {
        return BACKGROUNDS[sky(icon)];
    }

    /** 0 clear, 1 cloudy (also fog, wind and any other), 2 rain or sleet, 3 snow. */
    private static int sky(String icon) {
        if (icon == null) return 1;
        if (icon.startsWith("clear")) return 0;
        if (icon.equals("rain") || icon.equals("sleet")) return 2;
        return icon.equals("snow") ? 3 : 1;
    }
}
