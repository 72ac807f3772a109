package com.renromex.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renromex.weather.MainActivity;
import com.renromex.weather.R;
import com.renromex.weather.TestWeatherApi;
import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.models.Location.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import weatherapi.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestWeatherApi.start();
        ShadowSettings.setCanDrawOverlays(true);
        TestWeatherApi.saveAddresses(new Address("Hanoi", 21.03, 105.85));
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The overlay, laid out on a 1080 x 1920 screen. */
    private View lockView(LockScreen lockScreen) throws Exception {
        TestWeatherApi.idleUntil(() -> lockScreen.viewPager.getAdapter().getCount() == 8);
        View lockView = windows().get(windows().size() - 1);
        lockView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lockView.layout(0, 0, 1080, 1920);
        return lockView;
    }

    @Test
    public void showsAndSavesTheAnswerForTheFirstAddress() throws Exception {
        LockScreen lockScreen = Robolectric.buildService(LockScreen.class).create().get();
        View lockView = lockView(lockScreen);
        assertEquals("Hanoi", ((TextView) lockView.findViewById(R.id.tv_page_title)).getText().toString());
        assertNotNull(ApplicationModules.getInstance().getWeatherData(app, 21.03, 105.85));
    }

    @Test
    public void unlockButtonRemovesBothWindows() throws Exception {
        LockScreen lockScreen = Robolectric.buildService(LockScreen.class).create().get();
        View lockView = lockView(lockScreen);
        lockView.findViewById(R.id.iv_unlock).performClick();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void swipingTheSurfaceOpenOpensTheAppAndStops() throws Exception {
        LockScreen lockScreen = Robolectric.buildService(LockScreen.class).create().get();
        View lockView = lockView(lockScreen);
        long down = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            lockView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], step[1], 960, 0));
            SystemClock.sleep(20);
        }
        for (int i = 0; i < 60; i++) {
            SystemClock.sleep(16);
            lockView.computeScroll();
        }
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(windows().contains(lockView));
        assertTrue(shadowOf(lockScreen).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionOpensTheSettingsAndStops() {
        ShadowSettings.setCanDrawOverlays(false);
        LockScreen lockScreen = Robolectric.buildService(LockScreen.class).create().get();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(lockScreen).isStoppedBySelf());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void withoutNetworkSaysSo() {
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Robolectric.buildService(LockScreen.class).create();
        assertEquals(app.getString(R.string.network_not_found), ShadowToast.getTextOfLatestToast());
    }
}
