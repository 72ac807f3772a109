package com.renromex.weather;

import com.renromex.weather.utils.RateAppHelper;
import com.utility.SharedPreference;

/**
 * Sets the same flag as DisableProPromptListener, so the pro prompt stops, and then opens the
 * rating dialog.
 */
class RateAndDisableProListener implements com.afollestad.materialdialogs.x {

    final MainActivity activity;

    RateAndDisableProListener(com.renromex.weather.MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.j dialog, com.afollestad.materialdialogs.e which) {
        SharedPreference.setBoolean(activity.getAppContext(),
                "GET_PRO_APP_VERSION_DISABLE", true);
        RateAppHelper.showRateDialog(activity.getAppContext());
    }
}
