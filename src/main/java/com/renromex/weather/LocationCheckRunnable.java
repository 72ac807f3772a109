/*
 * When location services are on, tells the activity a location is available and refreshes the
 * forecast; otherwise does nothing.
 */
package com.renromex.weather;

import com.renromex.weather.utils.Utils;

class LocationCheckRunnable implements Runnable {
    final MainActivity activity;

    LocationCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (Utils.isLocationEnabled(activity)) {
            activity.onLocationFound();
            activity.refreshForecast();
        }
    }
}
