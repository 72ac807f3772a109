/*
 * Callback for WeatherRequest results.
 */
package com.renromex.weather.network;

/**
 * Told the weather API's answer to a WeatherRequest, or its failure.
 */
public interface WeatherListener {

    /**
     * WeatherRequest passes the raw response body and always "OK" as statusResponse.
     */
    void onWeatherResponse(RequestType requestType, String response, String statusResponse);

    /** error is the HTTP status, or -1 when no answer came. */
    void onWeatherError(RequestType requestType, int error, String errorMsg);
}
