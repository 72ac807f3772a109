package com.renromex.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.renromex.weather.weather.AdViews;

/**
 * Small view's listener that controls the layout's visibility as well as manages the incoming
 * ads's fail / success state.
 */
class SmallAdListener extends AdListener {
    final MainActivity activity;

    SmallAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // GONE on failure. On success this listener only refreshes the layout and sends no loaded
        // callback to the activity.
        AdViews.smallAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdViews.smallAdView.setVisibility(View.VISIBLE);

        activity.refreshAdLayout();
    }
}
