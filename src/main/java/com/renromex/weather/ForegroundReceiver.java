package com.renromex.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks the activity as being in the foreground when a broadcast is received.
 */
class ForegroundReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ForegroundReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ever sets the flag to true. Nothing here clears it.
        activity.isInForeground = true;
    }
}
