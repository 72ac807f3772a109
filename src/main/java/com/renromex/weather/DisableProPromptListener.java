/*
 * Turns off the pro-version prompt when its dialog button is clicked.
 */
package com.renromex.weather;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.utility.SharedPreference;

class DisableProPromptListener implements MaterialDialog.SingleButtonCallback {
    final MainActivity activity;

    DisableProPromptListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // ProPromptCounterRunnable reads this same key first and returns at once when it is true,
        // so from now on the count stops rising and no prompt shows.
        SharedPreference.setBoolean(activity.getAppContext(),
                "GET_PRO_APP_VERSION_DISABLE", true);
    }
}
