package com.renromex.weather.utils;

import android.content.Context;

import com.renromex.weather.database.PreferenceHelper;
import com.utility.UtilsLib;

/**
 * Formats what the weather pages show, in the unit that KEY_TEMPERATURE picks.
 */
public class WeatherHelper {
    private final Context context;

    public WeatherHelper(Context context) {
        this.context = context;
    }

    /** "21°C", or "70°F" while KEY_TEMPERATURE is "true"; the weather API gives °F. */
    public String temperature(double fahrenheit) {
        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context))) {
            return Math.round(fahrenheit) + "\u00b0F";
        }
        return Math.round(Utils.fahrenheitToCelsius(fahrenheit)) + "\u00b0C";
    }

    /** The day of a daily entry (Unix seconds), e.g. "Tue 15/12". */
    public String day(long time) {
        return UtilsLib.getDateTime(time * 1000, "EEE dd/MM");
    }
}
