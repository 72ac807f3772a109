/*
 * Counts runs in shared preferences and shows the pro-version prompt on some of them, unless the
 * prompt has been disabled.
 */
package com.renromex.weather;

import com.utility.SharedPreference;

class ProPromptCounterRunnable implements Runnable {
    final MainActivity activity;

    ProPromptCounterRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {

        // Check SharedPreference
        boolean disablePrompt = SharedPreference.getBoolean(
                activity.getAppContext(), "GET_PRO_APP_VERSION_DISABLE", false);

        if (disablePrompt) return; // If disable prompting  exit

        // Get the current start count
        int startCount = SharedPreference.getInt(activity.getAppContext(),
                "GET_PRO_APP_VERSION", 0);

        // Increase the number
        startCount++;
        // Write to the SharedPreference
        SharedPreference.setInt(activity.getAppContext(), "GET_PRO_APP_VERSION", startCount);

        // Guards against a non-positive count, which can arise from a stored negative value or
        // from wrapping past Integer.MAX_VALUE.
        if (startCount <= 0) return;
        // Show dialog
        if (startCount == 3 || startCount % 5 == 0) {
            // Trace: runs give 1 and 2 with no prompt; the third prompts and stores 5, so the next
            // run gives 6 and prompts come next at 10, 15, 20 and so on.
            if (startCount == 3) SharedPreference.setInt(activity.getAppContext(), "GET_PRO_APP_VERSION", 5);
            activity.showProPrompt();
        }
    }
}
