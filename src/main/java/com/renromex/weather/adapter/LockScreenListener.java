/*
 * Lets the lock screen's host answer page events: a button press or an unlock.
 */
package com.renromex.weather.adapter;

import android.view.View;

/**
 * The lock screen's answers to its pages: a button pressed, or the surface swiped open.
 */
public interface LockScreenListener {

    /**
     * Page 0's buttons always pass false as isDragClick.
     */
    void handleClick(View v, boolean isDragClick);

    void onUnlockAction();
}
