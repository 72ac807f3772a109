package com.renromex.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renromex.weather.TestWeatherApi;
import com.renromex.weather.utils.LocationChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import weatherapi.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequestTest {
    private final List<String> answers = new ArrayList<>();

    private class Listener implements WeatherListener, Response.ErrorListener {
        @Override
        public void onWeatherResponse(RequestType requestType, String response, String statusResponse) {
            answers.add(response);
        }

        @Override
        public void onWeatherError(RequestType requestType, int error, String errorMsg) {
            answers.add("error " + error);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            answers.add("volley");
        }
    }

    @Test
    public void twoPlacesComeBackWithTheirOwnWeather() throws Exception {
        WeatherApiServer api = TestWeatherApi.start();
        try {
            new WeatherRequest(RequestType.WEATHER, new Listener()).requestWeather(64.1, -21.9, 1765800000L);
            new WeatherRequest(RequestType.WEATHER, new Listener()).requestWeather(1.35, 103.8, 1765800000L);
            TestWeatherApi.idleUntil(() -> answers.size() == 2);
        } finally {
            api.stop();
        }
        assertNotEquals(LocationChecker.parseWeatherEntity(answers.get(0)).getCurrently().getTemperature(),
                LocationChecker.parseWeatherEntity(answers.get(1)).getCurrently().getTemperature(), 1);
        assertEquals(7, LocationChecker.parseWeatherEntity(answers.get(0)).getDaily().size());
        assertNull(LocationChecker.parseWeatherEntity("{\"code\":400,\"error\":\"poorly formatted request\"}"));
    }

    @Test
    public void unreachableApiReachesBothErrorCallbacks() throws Exception {
        new WeatherRequest(RequestType.WEATHER, new Listener()).requestWeather(1.35, 103.8, -1L);
        TestWeatherApi.idleUntil(() -> answers.size() == 2);
        assertEquals("[volley, error -1]", answers.toString());
    }
}
