package com.renromex.weather.network;

/**
 * Who asked for the weather, so that each listener takes only its own answers.
 */
public enum RequestType {
    /**
     * WeatherPage always asks with WEATHER.
     */
    LOCK_WEATHER, NOTIFI_TEMP_WEATHER, WEATHER
}
