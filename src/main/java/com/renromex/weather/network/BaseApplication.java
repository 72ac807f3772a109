/*
 * Application object. onCreate stores the singleton and registers the screen-on receiver for the
 * life of the process. It also creates one Volley request queue on first use and holds a static
 * visibility flag that callers set.
 */
package com.renromex.weather.network;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.renromex.weather.service.ReceiverLockScreen;

/**
 * The app: registers the lock-screen trigger for SCREEN_ON, which reaches only receivers
 * registered at run time, holds the request queue of the weather API and whether the main screen
 * is visible.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static boolean activityVisible;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        registerReceiver(new ReceiverLockScreen(), new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that only one queue is ever built and started. NoCache means that every
     * request goes to the network.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * The flag only reflects these calls; nothing here sets it by itself.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
