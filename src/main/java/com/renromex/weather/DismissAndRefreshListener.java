/*
 * Closes the activity's prompt dialog and reloads weather data when a button is clicked.
 */
package com.renromex.weather;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissAndRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses activity.promptDialog, not the dialog argument passed in.
        activity.promptDialog.dismiss();

        activity.reloadWeatherData();
    }
}
