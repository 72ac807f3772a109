/*
 * Robolectric test of the broadcast receiver for screen-on and boot: send() broadcasts an action,
 * runs the main looper so the receiver handles it, and returns the next service it started.
 * LockScreen is started only when KEY_LOCK_SCREEN is on and no call is ringing; with the setting
 * off, LockScreen is stopped instead.
 */
package com.renromex.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renromex.weather.database.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ReceiverLockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        // Without idling, onReceive would not have run yet and no started service would be seen.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no service was started since the last call; each call consumes one.
        return shadowApp.getNextStartedService();
    }

    @Test
    public void screenOnOrBootStartsTheLockScreenOnlyWhenOnAndNoCall() {
        // Granted so the receiver can read the call state.
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(send(Intent.ACTION_SCREEN_ON));
        assertEquals(LockScreen.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        PreferenceHelper.setBooleanSPR("KEY_LOCK_SCREEN", true, app);
        assertEquals(LockScreen.class.getName(), send(Intent.ACTION_SCREEN_ON).getComponent().getClassName());
        assertEquals(LockScreen.class.getName(), send(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());

        // A ringing call must block the start even with the setting on.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(send(Intent.ACTION_SCREEN_ON));
    }
}
