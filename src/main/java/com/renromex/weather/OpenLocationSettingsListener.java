package com.renromex.weather;

import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements com.afollestad.materialdialogs.x {

    final MainActivity activity;

    OpenLocationSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.j dialog, com.afollestad.materialdialogs.e which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 116 is how onActivityResult tells this return apart.
        // OpenLocationSettingsDialogListener uses the same code.
        activity.startActivityForResult(intent, 116);
    }
}
