package com.renromex.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renromex.weather.TestWeatherApi;
import com.renromex.weather.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequestTest {

    @Test
    public void unreachableApiReachesBothErrorCallbacks() throws Exception {
        List<String> calls = new ArrayList<>();
        class Listener implements WeatherListener, Response.ErrorListener {
            @Override
            public void onWeatherResponse(RequestType requestType, String response, String status) {
                calls.add(response);
            }

            @Override
            public void onWeatherError(RequestType requestType, int error, String errorMsg) {
                calls.add(requestType + " " + error);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                calls.add("volley");
            }
        }
        new WeatherRequest(RequestType.LOCK_WEATHER, new Listener()).requestWeather(1.35, 103.8, -1L);
        TestWeatherApi.idleUntil(() -> calls.size() == 2);
        assertEquals("[volley, LOCK_WEATHER -1]", calls.toString());
        assertNull(Utils.parseWeatherEntity("{\"code\":400,\"error\":\"poorly formatted request\"}"));
    }
}
