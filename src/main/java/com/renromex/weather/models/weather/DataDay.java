/*
 * Gson model for one daily forecast entry, read by the lock screen pages.
 */
package com.renromex.weather.models.weather;

/**
 * One daily entry: its day (Unix seconds), summary, icon and lowest and highest temperature in °F.
 */
public class DataDay {
    /**
     * Passed to WeatherHelper.day to produce the page title.
     */
    private long time;
    private String summary;
    private String icon;
    private double temperatureMin;
    private double temperatureMax;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }
}
