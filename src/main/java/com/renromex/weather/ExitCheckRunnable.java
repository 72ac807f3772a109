/*
 * Polls a shared exit flag every 100 ms through the activity's handler and finishes the activity
 * once the flag is set, resetting the flag first.
 */
package com.renromex.weather;

import com.tohsoft.lib.ExitFlagHolder;

class ExitCheckRunnable implements Runnable {
    final MainActivity activity;

    ExitCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ExitFlagHolder.isExiting()) {
            ExitFlagHolder.setExiting(false);
            // Pending posts are removed while the handler is still set; both fields are then
            // nulled, which ends the polling loop.
            activity.handler.removeCallbacks(activity.checkRunnable);
            activity.checkRunnable = null;
            activity.handler = null;
            activity.finish();
        } else {
            activity.handler.postDelayed(this, 100);
        }
    }
}
