package com.renromex.weather;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renromex.weather.models.Location.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weatherapi.WeatherApiServer;

/**
 * The start (README): the weather API stand-in on loopback, two saved places, MainActivity
 * launched as the launcher does, and the texts its screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WeatherApiServer api = TestWeatherApi.start();
        TestWeatherApi.saveAddresses(new Address("Hanoi", 21.03, 105.85), new Address("Paris", 48.85, 2.35));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        TestWeatherApi.idleUntil(() -> activity.viewPager.getChildCount() == 2
                && ((TextView) activity.viewPager.getChildAt(1).findViewById(R.id.tv_page_temperature)).length() > 0);
        api.stop();
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
