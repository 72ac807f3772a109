/*
 * Gson model for the API's current conditions; the fields are filled by name and only read
 * afterwards.
 */
package com.renromex.weather.models.weather;

/**
 * Current conditions: temperature in °F, a summary and an icon name.
 */
public class Currently {
    private double temperature;
    private String summary;
    private String icon;

    public double getTemperature() {
        return temperature;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }
}
