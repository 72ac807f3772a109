package com.renromex.weather.weather;

import com.google.android.gms.ads.AdView;

/**
 * The main screen's ad views, and what updates its current page when new weather is saved.
 */
public final class AdViews {
    public static AdView bannerAdView;
    public static AdView mediumAdView;
    public static AdView smallAdView;
    public static AdView largeAdView;
    public static AdView contextAdView;
    public static AdView interstitialAdView;
    public static WeatherUpdater weatherUpdater;

    private AdViews() {
    }

    public interface WeatherUpdater {
        void update();
    }
}
