package com.renromex.weather.weather;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads an ad view anew, or shows it.
 */
public class AdHelper {
    private final AdView adView;

    public AdHelper(AdView adView) {
        this.adView = adView;
    }

    public void reload() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        adView.setVisibility(View.VISIBLE);
    }
}
