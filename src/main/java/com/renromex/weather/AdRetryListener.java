/*
 * Drives the activity's ad layout and retry loop: it shows the layout on load, and on close or
 * failure hides it and asks the activity to load again.
 */
package com.renromex.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * This class listens for Adlistener events.
 */
class AdRetryListener extends AdListener {
    final MainActivity activity;

    AdRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adLayout.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }

    @Override
    public void onAdClosed() {
        activity.adLayout.setVisibility(View.GONE);
        // Closing starts a fresh cycle, so the retry budget resets before the new load request.
        activity.adRetryCount = 0;
        activity.loadAdWithRetry();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adLayout.setVisibility(View.GONE);
        // With the counter at 0, 1 and 2 a reload is requested and the counter then rises, so a
        // fourth failure in a row (counter 3) stops retrying and resets it to 0 for the next
        // cycle.
        if (activity.adRetryCount < 3) {
            /* Try to reload, up to three times */
            activity.loadAdWithRetry();
            activity.adRetryCount++;
        } else {
            activity.adRetryCount = 0;
        }
    }
}
