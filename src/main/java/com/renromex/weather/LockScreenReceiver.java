package com.renromex.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renromex.weather.database.PreferenceHelper;

class LockScreenReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LockScreenReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Brings the lock icon in line with KEY_LOCK_SCREEN. It then calls onResume() directly,
     * outside the lifecycle, so the current page redraws. Nothing runs for the page when
     * there is none.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Update the lock screen image
        if (PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
            activity.lockImage.setImageResource(R.drawable.ic_lock_home);
        } else {
            activity.lockImage.setImageResource(R.drawable.ic_unlock_home);
        }

        // Let the current page refresh its views
        if (MainActivity.currentPage != null) {
            MainActivity.currentPage.onResume();
        }
    }
}
