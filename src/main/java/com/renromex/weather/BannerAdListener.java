/*
 * Toggles the shared static banner view with the load result and, on success, asks the activity to
 * refresh its ad layout and then reports the banner as loaded.
 */
package com.renromex.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.renromex.weather.weather.AdViews;

/**
 * This class listens for the banner view events.
 */
class BannerAdListener extends AdListener {
    final MainActivity activity;

    BannerAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Failure only hides the banner; nothing is retried from here.
        AdViews.bannerAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdViews.bannerAdView.setVisibility(View.VISIBLE);

        activity.refreshAdLayout();

        activity.onBannerLoaded();
    }
}
