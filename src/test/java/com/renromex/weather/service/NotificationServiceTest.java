/*
 * Robolectric tests of NotificationService.refreshWeather, which reads the ongoing-notification
 * setting, the saved address and the cached weather, then posts notification 1122 showing
 * temperature and address, or cancels it. setUp turns the setting on and saves one address;
 * cache() stores weather for those coordinates with a chosen update time; refresh() runs the
 * service and returns the posted notification or null; text() reads one of its TextViews. A cache
 * with update time 0 counts as stale, so the service fetches from the local weather server and
 * saves the result.
 */
package com.renromex.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renromex.weather.R;
import com.renromex.weather.TestWeatherApi;
import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.database.PreferenceHelper;
import com.renromex.weather.models.Location.Address;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weatherapi.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PreferenceHelper.setBooleanSPR("KEY_NOTIFICATION_ONGOING", true, app);
        // These coordinates match the ones cache() saves under, so the service finds the cached
        // entity for this address.
        TestWeatherApi.saveAddresses(new Address("Hanoi", 21.03, 105.85));
    }

    private void cache(long updatedTime) {
        // 69.8 °F is shown as (69.8 - 32) * 5 / 9 = 21.0, so 21°C, or as 70°F once Fahrenheit is
        // chosen.
        WeatherEntity entity = Utils.parseWeatherEntity(
                "{\"currently\":{\"temperature\":69.8,\"summary\":\"Clear\",\"icon\":\"clear-day\"}}");
        // A current time makes the cache fresh, so nothing is fetched; 0 makes it stale.
        entity.setUpdatedTime(updatedTime);
        ApplicationModules.getInstance().saveWeatherData(app, "21.03", "105.85", entity);
    }

    private Notification refresh() {
        // create() runs the service's onCreate, then refreshWeather is called directly, with no
        // intent delivered.
        Robolectric.buildIntentService(NotificationService.class).create().get().refreshWeather();
        // Gives null when no notification with this id is active, which the cancel test relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1122);
    }

    private String text(Notification notification, int id) {
        // contentView is a RemoteViews; applying it inflates real views so their text can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void freshCacheIsShownInTheChosenUnit() {
        cache(System.currentTimeMillis());
        Notification notification = refresh();
        assertEquals("21\u00b0C (Clear)", text(notification, R.id.tv_temperature_second));
        assertEquals("Hanoi", text(notification, R.id.tv_address_second));
        // The "true" string in default preferences switches the display to Fahrenheit.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("KEY_TEMPERATURE", "true").apply();
        assertEquals("70\u00b0F (Clear)", text(refresh(), R.id.tv_temperature_second));
    }

    @Test
    public void settingOffOrNoAddressCancels() {
        cache(System.currentTimeMillis());
        // Posting first makes the later nulls show a cancel, not a notification that was never
        // posted.
        refresh();
        PreferenceHelper.setBooleanSPR("KEY_NOTIFICATION_ONGOING", false, app);
        assertNull(refresh());
        PreferenceHelper.setBooleanSPR("KEY_NOTIFICATION_ONGOING", true, app);
        refresh();
        // No arguments leaves no saved address.
        TestWeatherApi.saveAddresses();
        assertNull(refresh());
    }

    @Test
    public void staleCacheIsFetchedSavedAndShown() throws Exception {
        WeatherApiServer api = TestWeatherApi.start();
        try {
            cache(0);
            refresh();
            // The fetch finishes asynchronously; a nonzero update time shows the fetched entity
            // replaced the stale one.
            TestWeatherApi.idleUntil(() -> ApplicationModules.getInstance().getWeatherData(app, 21.03, 105.85).getUpdatedTime() > 0);
            WeatherEntity saved = ApplicationModules.getInstance().getWeatherData(app, 21.03, 105.85);
            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1122);
            // The expected value is derived from the saved °F reading, because the server's answer
            // depends on the current time; only the prefix is checked because the summary varies.
            assertTrue(text(notification, R.id.tv_temperature_second).startsWith(
                    Math.round(Utils.fahrenheitToCelsius(saved.getCurrently().getTemperature())) + "\u00b0C ("));
        } finally {
            api.stop();
        }
    }
}
