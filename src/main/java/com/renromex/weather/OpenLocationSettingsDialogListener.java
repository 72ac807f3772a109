/*
 * Dismisses the dialog and opens the system location settings screen.
 */
package com.renromex.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenLocationSettingsDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The result returns to the activity with request code 116, the same code
        // OpenLocationSettingsListener uses, so the activity cannot tell the two paths apart by
        // code.
        activity.startActivityForResult(intent, 116);
    }
}
