package com.renromex.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.models.Location.Address;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import weatherapi.WeatherApiServer;

/** The weather API stand-in where R.string.weather_api_url points, saved addresses, and waiting. */
public final class TestWeatherApi {

    public static WeatherApiServer start() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        return new WeatherApiServer(Uri.parse(app.getString(R.string.weather_api_url)).getPort());
    }

    public static void saveAddresses(Address... addresses) {
        ApplicationModules.saveAddressList(RuntimeEnvironment.getApplication(), Arrays.asList(addresses));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for up to 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
