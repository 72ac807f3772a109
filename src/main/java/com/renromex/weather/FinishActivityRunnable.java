/*
 * Finishes the given activity whenever it is run.
 */
package com.renromex.weather;

class FinishActivityRunnable implements Runnable {
    final MainActivity activity;

    FinishActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
