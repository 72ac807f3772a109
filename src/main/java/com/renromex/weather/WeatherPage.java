/*
 * Shows one saved address on a main-screen page and keeps its weather fresh. onResume first draws
 * whatever is stored for the address's coordinates, then asks WeatherRequest for new data when
 * nothing is stored or the data is stale. onWeatherResponse then parses, stamps, redraws and saves
 * the answer through ApplicationModules. The page reads and writes the weather store keyed by its
 * coordinates; the first page also overwrites the lock screen's copy.
 */
package com.renromex.weather;

import android.view.View;

import com.renromex.weather.adapter.WeatherPagerAdapter;
import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.database.PreferenceHelper;
import com.renromex.weather.models.Location.Address;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.network.RequestType;
import com.renromex.weather.network.WeatherListener;
import com.renromex.weather.network.WeatherRequest;
import com.renromex.weather.utils.Utils;
import com.renromex.weather.utils.WeatherHelper;

/**
 * A page of the main screen: one saved address and its current weather, cached under 15 minutes or
 * fetched and saved. The first address's weather is also the lock screen's
 * (KEY_ADD_DATABASE_WEATHER).
 */
class WeatherPage implements WeatherListener {
    final View view;
    private final MainActivity activity;
    private final Address address;
    private final boolean first;

    WeatherPage(MainActivity activity, Address address, boolean first, View view) {
        this.activity = activity;
        this.address = address;
        this.first = first;
        this.view = view;
        // The shared page layout carries the lock screen's button row, which has no use on a
        // main-screen page.
        view.findViewById(R.id.ll_lock_buttons).setVisibility(View.GONE);
    }

    /** Redraws the saved weather; asks the API when none is fresh. */
    public void onResume() {
        // May be null when nothing was ever saved for these coordinates; show then draws the
        // address alone.
        WeatherEntity weatherEntity = ApplicationModules.getInstance().getWeatherData(activity,
                latitude(), longitude());
        show(weatherEntity);
        // The age is in milliseconds: 900000 ms is 15 minutes. Data stamped at 10:00 is redrawn
        // without a request at 10:14, but from 10:15 on a reload follows.
        if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdatedTime() >= 900000L) {
            reload();
        }
    }

    void reload() {
        if (Utils.isNetworkAvailable(activity)) {
            // A time of -1 asks for the current weather; the answer comes back to
            // onWeatherResponse or onWeatherError on this object.
            new WeatherRequest(RequestType.WEATHER, this).requestWeather(latitude(), longitude(), -1L);
        } else {
            activity.showNetworkPrompt();
        }
    }

    private void show(WeatherEntity weatherEntity) {
        WeatherPagerAdapter.showCurrently(view, address.getFormatted_address(), weatherEntity,
                new WeatherHelper(activity));
    }

    @Override
    public void onWeatherResponse(RequestType requestType, String response, String statusResponse) {
        WeatherEntity weatherEntity = Utils.parseWeatherEntity(response);
        if (weatherEntity == null) return;
        // The stamp is the local fetch time that onResume compares against, not a time from the
        // API.
        weatherEntity.setUpdatedTime(System.currentTimeMillis());
        weatherEntity.setAddressFormatted(address.getFormatted_address());
        show(weatherEntity);
        if (first) {
            PreferenceHelper.setObjectSPR("KEY_ADD_DATABASE_WEATHER", weatherEntity, activity);
        }
        // The coordinates are turned into text with String.valueOf, the same way getWeatherData
        // builds its key, so later reads find this entry. Saving also broadcasts the update and
        // starts the notification service.
        ApplicationModules.getInstance().saveWeatherData(activity, String.valueOf(latitude()),
                String.valueOf(longitude()), weatherEntity);
    }

    @Override
    public void onWeatherError(RequestType requestType, int error, String errorMsg) {
        // Other failures leave the cached weather on screen without any prompt.
        if (!Utils.isNetworkAvailable(activity)) {
            activity.showNetworkPrompt();
        }
    }

    private double latitude() {
        // Assumes the address carries a geometry and a location, as addresses built by
        // LocationService always do.
        return address.getGeometry().getLocation().getLat();
    }

    private double longitude() {
        return address.getGeometry().getLocation().getLng();
    }
}
