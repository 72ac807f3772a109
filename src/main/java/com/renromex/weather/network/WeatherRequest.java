/*
 * Builds the request URL and queues a GET on the shared Volley queue; Volley then calls one of the
 * two callbacks.
 */
package com.renromex.weather.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renromex.weather.R;

/**
 * Asks the weather API (R.string.weather_api_url) for a place through Volley. The body goes to
 * onWeatherResponse; a failure goes to onErrorResponse where the listener is a
 * Response.ErrorListener, and then to onWeatherError.
 */
public class WeatherRequest {
    private final RequestType requestType;
    private final WeatherListener listener;

    public WeatherRequest(RequestType requestType, WeatherListener listener) {
        this.requestType = requestType;
        this.listener = listener;
    }

    /** time in Unix seconds; 0 or less asks for now. */
    public void requestWeather(double latitude, double longitude, long time) {
        BaseApplication application = BaseApplication.getInstance();
        // The URL is the base string, then the coordinates joined by a comma, then the time only
        // when it is positive. With coordinates 1.5 and 2.25 and a time of 0, the URL ends in
        // "1.5,2.25". With a time of 1000 it ends in "1.5,2.25,1000".
        String url = application.getString(R.string.weather_api_url) + latitude + "," + longitude
                + (time > 0 ? "," + time : "");
        application.getRequestQueue().add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onWeatherResponse(requestType, response, "OK");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Listeners that also implement Volley's interface get the raw VolleyError first.
                if (listener instanceof Response.ErrorListener) {
                    ((Response.ErrorListener) listener).onErrorResponse(error);
                }
                // A failure without an HTTP answer reports -1. A missing message becomes the text
                // "null" through String.valueOf.
                listener.onWeatherError(requestType,
                        error.networkResponse == null ? -1 : error.networkResponse.statusCode,
                        String.valueOf(error.getMessage()));
            }
        }));
    }
}
