/*
 * Empty ad callbacks, overridden by listeners.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK (com.google.android.gms.ads): the callbacks of an ad's life. Each does
 * nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
