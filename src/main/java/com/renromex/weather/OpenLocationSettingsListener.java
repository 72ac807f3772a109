/*
 * Opens the system location settings screen from a material dialog button, leaving the dialog
 * itself untouched.
 */
package com.renromex.weather;

import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class OpenLocationSettingsListener implements MaterialDialog.SingleButtonCallback {

    final MainActivity activity;

    OpenLocationSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 116 matches OpenLocationSettingsDialogListener, so returns from either
        // listener arrive with the same code.
        activity.startActivityForResult(intent, 116);
    }
}
