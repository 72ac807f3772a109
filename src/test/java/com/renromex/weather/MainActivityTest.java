package com.renromex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.resources.ViewIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.database.PreferenceHelper;
import com.renromex.weather.models.Location.Address;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.service.LocationService;
import com.renromex.weather.service.NotificationService;
import com.renromex.weather.utils.WeatherHelper;
import com.utility.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import weatherapi.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Address hanoi = new Address("Hanoi", 21.03, 105.85);
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();
    private WeatherApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestWeatherApi.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        api.stop();
    }

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launched.add(Robolectric.buildActivity(MainActivity.class, launcher).setup());
        return launched.get(launched.size() - 1).get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void locationOn(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private boolean started(Class<?> service) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    private WeatherEntity saved(Address address) {
        return ApplicationModules.getInstance().getWeatherData(app, address.getGeometry().getLocation().getLat(),
                address.getGeometry().getLocation().getLng());
    }

    @Test
    public void launcherShowsAPagePerAddressWithItsWeather() throws Exception {
        Address paris = new Address("Paris", 48.85, 2.35);
        TestWeatherApi.saveAddresses(hanoi, paris);
        MainActivity activity = launch();
        TestWeatherApi.idleUntil(() -> saved(hanoi) != null && saved(paris) != null);
        assertEquals(2, activity.viewPager.getChildCount());
        for (int i = 0; i < 2; i++) {
            View page = activity.viewPager.getChildAt(i);
            Address address = ((TextView) page.findViewById(R.id.tv_page_title)).getText().toString().equals("Hanoi") ? hanoi : paris;
            assertEquals(new WeatherHelper(app).temperature(saved(address).getCurrently().getTemperature()),
                    ((TextView) page.findViewById(R.id.tv_page_temperature)).getText().toString());
        }
        assertNotNull(PreferenceHelper.getObjectSPR("KEY_ADD_DATABASE_WEATHER", WeatherEntity.class, app));
        assertTrue(started(NotificationService.class));
    }

    @Test
    public void locationServiceAddsThePageOfTheCurrentLocation() {
        locationOn(true);
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        TestWeatherApi.saveAddresses(hanoi);
        MainActivity activity = launch();
        assertTrue(started(LocationService.class));
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        idle();
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals("48.8500, 2.3500", activity.addressList.get(0).getFormatted_address());
        assertNotNull(PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, app));
    }

    @Test
    public void lockIconFollowsTheSettingAndItsTapTogglesIt() {
        MainActivity activity = launch();
        assertEquals(R.drawable.ic_unlock_home, shadowOf(activity.lockImage.getDrawable()).getCreatedFromResId());
        activity.lockImage.performClick();
        idle();
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        assertEquals(R.drawable.ic_lock_home, shadowOf(activity.lockImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void locationDialogDenyTurnsLocationOffAndSettingsComeBackToAnUpdate() {
        locationOn(false);
        PreferenceHelper.setBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        MainActivity activity = launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", app));

        locationOn(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, 0, null);
        idle();
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", app));
        assertTrue(started(LocationService.class));
    }

    @Test
    public void refreshWithoutNetworkPromptsAndRetryLoads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestWeatherApi.saveAddresses(hanoi);
        MainActivity activity = launch();
        assertEquals(app.getString(R.string.network_not_found), shadowOf(activity.promptDialog).getTitle());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.promptDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TestWeatherApi.idleUntil(() -> saved(hanoi) != null);
        assertFalse(activity.promptDialog.isShowing());
    }

    @Test
    public void proPromptAtTheThirdStartRatesAndStops() {
        locationOn(true);
        launch();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.pro_title), prompt.getTitleView().getText());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(ViewIds.rating_5_stars)).setRating(2);
        assertEquals(app.getString(R.string.no_email_client_toast3), ShadowToast.getTextOfLatestToast());
        SharedPreference.setInt(app, "GET_PRO_APP_VERSION", 9);
        launch();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failingAdIsRetriedThreeTimes() {
        MainActivity activity = launch();
        AdView.failNextLoads(5);
        activity.loadAdWithRetry();
        idle();
        assertEquals(0, activity.adRetryCount);
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        boolean[] probeFailed = {false};
        AdView probe = new AdView(app);
        probe.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                probeFailed[0] = true;
            }
        });
        probe.loadAd(new AdRequest.Builder().build());
        idle();
        assertTrue(probeFailed[0]);
        activity.loadAdWithRetry();
        idle();
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
    }

    @Test
    public void exitConfirmedFinishesWithinThePollAndDontAskExitsAtOnce() {
        MainActivity activity = launch();
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());

        MainActivity next = launch();
        next.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shadowOf(dialog).getView()).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next.onBackPressed();
        idle();
        assertTrue(next.isFinishing());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
