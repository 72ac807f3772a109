/*
 * Disables the pro-version prompt and opens the rate dialog when its button is clicked.
 */
package com.renromex.weather;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renromex.weather.utils.RateAppHelper;
import com.utility.SharedPreference;

class RateAndDisableProListener implements MaterialDialog.SingleButtonCallback {

    final MainActivity activity;

    RateAndDisableProListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The flag is set before the rate dialog opens, so ProPromptCounterRunnable stops counting
        // from its next run whatever the user does in that dialog.
        SharedPreference.setBoolean(activity.getAppContext(),
                "GET_PRO_APP_VERSION_DISABLE", true);
        RateAppHelper.showRateDialog(activity.getAppContext());
    }
}
