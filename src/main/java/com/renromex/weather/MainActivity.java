/*
 * Main weather screen: a ViewPager of pages built from the saved addresses, four broadcast
 * receivers, six ad views, and the location and notification services. onCreate wires things in
 * order: views and the lock toggle, then receivers and ads, then the address list and pager, then
 * location, then the handler's delayed checks. onDestroy unregisters the receivers, clears the
 * handler and drops the static references. The static instance and currentPage let the package's
 * listener, receiver and runnable classes reach the live activity and the page on screen, and
 * those classes call back into its package-private methods.
 */
package com.renromex.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.database.PreferenceHelper;
import com.renromex.weather.models.Location.Address;
import com.renromex.weather.network.BaseApplication;
import com.renromex.weather.service.LocationService;
import com.renromex.weather.service.NotificationService;
import com.renromex.weather.utils.Utils;
import com.renromex.weather.weather.AdHelper;
import com.renromex.weather.weather.AdViews;
import com.tohsoft.lib.ExitFlagHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a page per saved address with its weather, the lock-screen switch and the ads.
 * Its listeners, receivers and runnables are the package's other classes.
 */
public class MainActivity extends Activity {
    static final String ACTION_UNLOCK = "com.renromex.weather.unlock";
    static final String ACTION_FOREGROUND = "com.renromex.weather.FOREGROUND";
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this activity, so a
     * newer instance isn't wiped.
     */
    private static MainActivity instance;
    /**
     * Written by AddressPagerAdapter.setPrimaryItem and cleared in onDestroy.
     */
    static WeatherPage currentPage;

    /**
     * Filled once in onCreate; the pager adapter reads its size and entries.
     */
    final List<Address> addressList = new ArrayList<>();
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    AddressPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ImageView lockImage;
    AdView adLayout;
    int adRetryCount;
    AdHelper primaryAdHelper;
    AdHelper secondaryAdHelper;
    boolean locationEnabled;
    /**
     * Cleared in onStop; while it is false, showNetworkPrompt shows nothing.
     */
    boolean isInForeground;
    /**
     * Kept so showNetworkPrompt never stacks a second prompt over one still showing.
     */
    AlertDialog promptDialog;
    Handler handler;
    Runnable checkRunnable;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        lockImage = (ImageView) findViewById(R.id.iv_lock);
        adLayout = (AdView) findViewById(R.id.ad_layout);
        lockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored lock-screen flag. The ACTION_UNLOCK broadcast that follows
                // reaches the LockScreenReceiver registered below.
                PreferenceHelper.setBooleanSPR("KEY_LOCK_SCREEN",
                        !PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", MainActivity.this),
                        MainActivity.this);
                sendBroadcast(new Intent(ACTION_UNLOCK));
            }
        });
        // Each receiver is also kept in receivers so onDestroy can unregister it.
        register(new AddressListReceiver(this), ApplicationModules.ACTION_ADDRESS_LIST);
        register(new LockScreenReceiver(this), ACTION_UNLOCK);
        register(new WeatherUpdateReceiver(this), ApplicationModules.ACTION_WEATHER_UPDATED);
        register(new ForegroundReceiver(this), ACTION_FOREGROUND);
        // Ad code can call this hook to refresh whichever page is on screen; it does nothing while
        // no page is set.
        AdViews.weatherUpdater = new AdViews.WeatherUpdater() {
            @Override
            public void update() {
                if (currentPage != null) {
                    currentPage.onResume();
                }
            }
        };
        // Sent after the receivers are registered, so the LockScreenReceiver above receives it.
        sendBroadcast(new Intent(ACTION_UNLOCK));
        initAds();

        // The addresses must be loaded before initPagerAdapter, since the adapter's count reads
        // addressList.
        addressList.addAll(ApplicationModules.getAddressList(this));
        initPagerAdapter();
        if (Utils.isLocationEnabled(this)) {
            requestLocationUpdate(this, true);
        } else {
            askForLocation();
        }
        // The handler is created after the pager. ExitCheckRunnable runs 100 ms later, and
        // ProPromptCounterRunnable on the next pass of the main loop.
        handler = new Handler();
        checkRunnable = new ExitCheckRunnable(this);
        handler.postDelayed(checkRunnable, 100);
        handler.post(new ProPromptCounterRunnable(this));
    }

    private void register(BroadcastReceiver receiver, String action) {
        registerReceiver(receiver, new IntentFilter(action));
        receivers.add(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start, including returns from the background, broadcasts ACTION_FOREGROUND to
        // ForegroundReceiver.
        sendBroadcast(new Intent(ACTION_FOREGROUND));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        BaseApplication.activityPaused();
        super.onPause();
    }

    @Override
    protected void onStop() {
        isInForeground = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters every receiver that register added, matching the registrations made in
        // onCreate.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        if (handler != null) {
            // A null token removes every pending callback and message, so no posted runnable runs
            // after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (instance == this) {
            instance = null;
            currentPage = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 116 are handled, by posting a LocationCheckRunnable rather
        // than checking inline.
        if (requestCode == 116) {
            handler.post(new LocationCheckRunnable(this));
        }
    }

    /** Back asks before exiting, unless EXIT_APP_SEL says not to ask again. */
    @Override
    public void onBackPressed() {
        // The don't-ask flag comes from a private preferences file. When it is set, the exit goes
        // straight to FinishActivityRunnable with no dialog.
        if (getSharedPreferences("com.tohsoft.weatherforecast.EXIT_APP_PREF", MODE_PRIVATE)
                .getBoolean("EXIT_APP_SEL", false)) {
            handler.post(new FinishActivityRunnable(this));
            return;
        }
        CheckBox dontAsk = new CheckBox(this);
        dontAsk.setText(R.string.exit_dont_ask);
        // The checkbox's changes go to ExitAppCheckedListener.
        dontAsk.setOnCheckedChangeListener(new ExitAppCheckedListener(this));
        new AlertDialog.Builder(this).setMessage(R.string.exit_message).setView(dontAsk)
                .setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes only sets the exit flag; AlertDialog closes itself after a button
                        // click.
                        ExitFlagHolder.setExiting(true);
                    }
                })
                .setNegativeButton(R.string.cancel, new CancelDialogListener(this)).show();
    }

    Context getAppContext() {
        return this;
    }

    /**
     * Installing a new adapter makes the pager rebuild every page.
     */
    void initPagerAdapter() {
        pagerAdapter = new AddressPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /** The notification follows the current location while location is on. */
    void refreshLocations() {
        PreferenceHelper.setBooleanSPR("KEY_CURRENT_LOCATION", locationEnabled, this);
    }

    /** The first address may have changed: the notification follows it. */
    static void notifyAddressesChanged(MainActivity activity, List<Address> addresses) {
        // An empty list starts no service.
        if (!addresses.isEmpty()) {
            activity.startService(new Intent(activity, NotificationService.class));
        }
    }

    /** Location on: the device's location is read anew. Off: the current location is not used. */
    static void requestLocationUpdate(MainActivity activity, boolean enabled) {
        // The flag is stored before any service starts, and LocationService is started only when
        // location is enabled.
        activity.locationEnabled = enabled;
        activity.refreshLocations();
        if (enabled) {
            activity.startService(new Intent(activity, LocationService.class));
        }
    }

    void onLocationFound() {
        requestLocationUpdate(this, true);
    }

    /** Every page reloads its weather. */
    void refreshForecast() {
        // Because getItemPosition returns POSITION_NONE, this destroys and recreates every page.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** The current page asks the weather API again. */
    void reloadWeatherData() {
        if (currentPage != null) {
            currentPage.reload();
        }
    }

    /** The location setting and every page. */
    void refreshData() {
        refreshLocations();
        refreshForecast();
    }

    /** Location is off: with no address yet the material dialog asks, otherwise an alert. */
    private void askForLocation() {
        // Both dialogs offer the settings choice. The negative action differs: deny when there are
        // no addresses yet, continue otherwise.
        if (addressList.isEmpty()) {
            new MaterialDialog.Builder(this).title(R.string.location_title).content(R.string.location_message)
                    .positiveText(R.string.location_settings).onPositive(new OpenLocationSettingsListener(this))
                    .negativeText(R.string.location_deny).onNegative(new DenyLocationListener(this))
                    .show();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.location_title)
                    .setMessage(R.string.location_message)
                    .setPositiveButton(R.string.location_settings, new OpenLocationSettingsDialogListener(this))
                    .setNegativeButton(R.string.location_continue, new LocationServiceDialogListener(this))
                    .show();
        }
    }

    /** A refresh failed for want of network: retry, refresh all or cancel. */
    void showNetworkPrompt() {
        // Skipped while in the background or while an earlier prompt is still showing.
        if (!isInForeground || (promptDialog != null && promptDialog.isShowing())) return;
        promptDialog = new AlertDialog.Builder(this).setTitle(R.string.network_not_found)
                .setMessage(R.string.network_prompt)
                .setPositiveButton(R.string.retry, new DismissAndRefreshListener(this))
                .setNeutralButton(R.string.refresh_all, new RefreshDialogListener(this))
                .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
                .show();
    }

    void showProPrompt() {
        new MaterialDialog.Builder(this).title(R.string.pro_title).content(R.string.pro_message)
                .positiveText(R.string.pro_rate).onPositive(new RateAndDisableProListener(this))
                .negativeText(R.string.pro_never).onNegative(new DisableProPromptListener(this))
                .show();
    }

    private void initAds() {
        ViewGroup ads = (ViewGroup) findViewById(R.id.ll_ads);
        // Each ad view is added hidden and starts loading at once; its listener decides when it
        // shows.
        AdViews.bannerAdView = addAd(ads, new BannerAdListener(this));
        AdViews.mediumAdView = addAd(ads, new MediumAdListener(this));
        AdViews.smallAdView = addAd(ads, new SmallAdListener(this));
        AdViews.largeAdView = addAd(ads, new LargeAdListener(this));
        AdViews.contextAdView = addAd(ads, new ContextAdListener(this, this));
        AdViews.interstitialAdView = addAd(ads, new InterstitialAdListener(this));
        // primaryAdHelper drives adLayout and secondaryAdHelper the interstitial view. adLayout's
        // listener is set to AdRetryListener before the first load.
        primaryAdHelper = new AdHelper(adLayout);
        secondaryAdHelper = new AdHelper(AdViews.interstitialAdView);
        adLayout.setAdListener(new AdRetryListener(this));
        loadAdWithRetry();
    }

    private AdView addAd(ViewGroup parent, AdListener listener) {
        AdView adView = new AdView(this);
        adView.setVisibility(View.GONE);
        adView.setAdListener(listener);
        parent.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** Loads the ad layout; AdRetryListener retries its failures. */
    void loadAdWithRetry() {
        primaryAdHelper.reload();
    }

    /** The ads' row shows while one of its ads does. */
    void refreshAdLayout() {
        ViewGroup ads = (ViewGroup) findViewById(R.id.ll_ads);
        int visibility = View.GONE;
        // If only the medium ad is visible the row becomes VISIBLE; if none is, it becomes GONE.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibility = View.VISIBLE;
            }
        }
        ads.setVisibility(visibility);
    }

    /** The banner takes the ad layout's place. */
    void onBannerLoaded() {
        adLayout.setVisibility(View.GONE);
    }

    /** The medium ad takes the small ad's place. */
    void onMediumAdLoaded() {
        // refreshAdLayout runs next, so the row hides if the small ad was the only one showing.
        AdViews.smallAdView.setVisibility(View.GONE);
        refreshAdLayout();
    }

    static void onContextAdReady(MainActivity activity, Context context) {
        activity.refreshAdLayout();
    }
}
