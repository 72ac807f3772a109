/*
 * Saves the checkbox state to a private preferences file each time it changes.
 */
package com.renromex.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ExitAppCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ExitAppCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // apply writes to disk in the background and returns at once; the new value is visible to
        // readers of the same preferences straight away.
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "com.tohsoft.weatherforecast.EXIT_APP_PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean("EXIT_APP_SEL", isChecked);
        editor.apply();
    }
}
