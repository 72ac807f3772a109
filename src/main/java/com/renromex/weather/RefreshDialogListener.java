/*
 * Asks the activity to refresh its data, then closes the clicked dialog.
 */
package com.renromex.weather;

import android.content.DialogInterface;

class RefreshDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RefreshDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshData();
        dialog.dismiss();
    }
}
