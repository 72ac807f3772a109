package com.renromex.weather;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.renromex.weather.weather.AdViews;

/**
 * Medium view's listener that controls the layout's visibility as well as manages the incoming
 * ads's fail / success state.
 */
class MediumAdListener extends AdListener {
    final MainActivity activity;

    MediumAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // GONE, so a failed ad takes up no layout space.
        AdViews.mediumAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Made visible before refreshAdLayout(), and onMediumAdLoaded() runs after the layout is
        // refreshed.
        AdViews.mediumAdView.setVisibility(View.VISIBLE);

        activity.refreshAdLayout();

        activity.onMediumAdLoaded();
    }
}
