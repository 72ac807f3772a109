/*
 * Starts location work from a dialog click and then dismisses the dialog.
 */
package com.renromex.weather;

import android.content.DialogInterface;
import android.content.Intent;

import com.renromex.weather.service.LocationService;

class LocationServiceDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LocationServiceDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With location enabled the activity requests an update itself; otherwise LocationService
        // is started instead, and either way the dialog closes.
        if (activity.locationEnabled) {
            MainActivity.requestLocationUpdate(activity, true);
        } else {
            activity.startService(new Intent(activity, LocationService.class));
        }

        dialog.dismiss();
    }
}
