/*
 * Reports whether READ_PHONE_STATE has been granted.
 */
package com.renromex.weather.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app may read the phone's call state.
 */
public final class CallStateMonitor {
    private static final CallStateMonitor INSTANCE = new CallStateMonitor();

    private CallStateMonitor() {
    }

    public static CallStateMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * checkCallingOrSelfPermission also counts the permission of an IPC caller, not only this
     * app's own.
     */
    public boolean canReadCallState(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
