/*
 * Handles a dialog button by turning location off in the activity and refreshing its locations.
 */
package com.renromex.weather;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DenyLocationListener implements MaterialDialog.SingleButtonCallback {

    final MainActivity activity;

    DenyLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The flag is cleared before refreshLocations, so that refresh already runs with location
        // disabled.
        activity.locationEnabled = false;
        activity.refreshLocations();
    }
}
