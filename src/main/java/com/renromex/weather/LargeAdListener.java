package com.renromex.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.renromex.weather.weather.AdViews;

/**
 * Large view's listener that controls the layout's visibility as well as manages the incoming
 * ads's fail / success state.
 */
class LargeAdListener extends AdListener {
    final MainActivity activity;

    LargeAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // GONE on failure. On load it reloads the primary helper and then the secondary, skipping
        // either if null.
        AdViews.largeAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdViews.largeAdView.setVisibility(View.VISIBLE);

        if (activity.primaryAdHelper != null) {
            activity.primaryAdHelper.reload();
        }

        if (activity.secondaryAdHelper != null) {
            activity.secondaryAdHelper.reload();
        }
    }
}
