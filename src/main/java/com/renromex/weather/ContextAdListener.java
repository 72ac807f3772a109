/*
 * Shows or hides the shared static context ad view with the load result; on success it asks each
 * existing ad helper on the activity to reload, then passes the activity and the context captured
 * at construction to MainActivity.onContextAdReady.
 */
package com.renromex.weather;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.renromex.weather.weather.AdViews;

class ContextAdListener extends AdListener {
    final MainActivity activity;
    final Context context;

    ContextAdListener(MainActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdViews.contextAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdViews.contextAdView.setVisibility(View.VISIBLE);

        // Either helper may be null, so each is checked separately and a missing one does not stop
        // the other from reloading.
        if (activity.primaryAdHelper != null) {
            activity.primaryAdHelper.reload();
        }

        if (activity.secondaryAdHelper != null) {
            activity.secondaryAdHelper.reload();
        }

        MainActivity.onContextAdReady(activity, context);
    }
}
