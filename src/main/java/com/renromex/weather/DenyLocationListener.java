package com.renromex.weather;

class DenyLocationListener implements com.afollestad.materialdialogs.x {

    final MainActivity activity;

    DenyLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.j dialog, com.afollestad.materialdialogs.e which) {
        // The flag is cleared before refreshLocations() so the refresh already sees location as
        // disabled.
        activity.locationEnabled = false;
        activity.refreshLocations();
    }
}
