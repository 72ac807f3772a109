/*
 * Builds an empty ad request.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK (com.google.android.gms.ads): a request for one ad; it carries nothing.
 */
public final class AdRequest {
    /** The code a stand-in ad fails with: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
