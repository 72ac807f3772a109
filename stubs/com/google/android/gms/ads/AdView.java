/*
 * A gray view whose loads report success or NO_FILL on the main looper, with no network.
 * failuresLeft is static, so failNextLoads counts loads across all views.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK (com.google.android.gms.ads): a blank ad that loads on the main thread
 * after the request, and closes when tapped. failNextLoads lets a test make loads fail.
 */
public class AdView extends View {
    private static int failuresLeft;
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (32 * context.getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }

    /** The next count loads, of any ad view, fail with ERROR_CODE_NO_FILL. */
    public static void failNextLoads(int count) {
        failuresLeft = count;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, so one set after loadAd still
                // gets the result; with none, the load is dropped.
                if (adListener == null) return;
                if (failuresLeft > 0) {
                    failuresLeft--;
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
