package com.renromex.weather;

import com.utility.SharedPreference;

/**
 * Dialog button callback that turns off the pro-version prompt for good. ProPromptCounterRunnable
 * checks this flag before counting.
 */
class DisableProPromptListener implements com.afollestad.materialdialogs.x {
    final MainActivity activity;

    DisableProPromptListener(com.renromex.weather.MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.j dialog, com.afollestad.materialdialogs.e which) {
        SharedPreference.setBoolean(activity.getAppContext(),
                "GET_PRO_APP_VERSION_DISABLE", true);
    }
}
