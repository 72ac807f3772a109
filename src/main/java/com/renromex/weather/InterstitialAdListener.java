/*
 * Shows or hides the shared static interstitial view with the load result; on success it asks each
 * existing ad helper to show, the secondary before the primary.
 */
package com.renromex.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.renromex.weather.weather.AdViews;

class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdViews.interstitialAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        AdViews.interstitialAdView.setVisibility(View.VISIBLE);
        
        // Each helper is checked for null on its own, so one missing helper does not block the
        // other.
        if (activity.secondaryAdHelper != null) {
            activity.secondaryAdHelper.show();
        }

        if (activity.primaryAdHelper != null) {
            activity.primaryAdHelper.show();
        }
    }
}
