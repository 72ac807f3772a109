/*
 * Forwards every received broadcast to the shared static weather updater.
 */
package com.renromex.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renromex.weather.weather.AdViews;

class WeatherUpdateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    WeatherUpdateReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not read, so any broadcast this receiver is
        // registered for triggers an update.
        AdViews.weatherUpdater.update();
    }
}
