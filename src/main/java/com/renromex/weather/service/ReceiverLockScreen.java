/*
 * Starts the lock screen service on screen-on or boot when the network is up, the lock screen
 * preference is on and no call is ringing or active, and otherwise reports the skip through Utils.
 */
package com.renromex.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renromex.weather.utils.CallStateMonitor;
import com.renromex.weather.utils.Utils;
import com.renromex.weather.database.PreferenceHelper;
import com.utility.DebugLog;

public class ReceiverLockScreen extends BroadcastReceiver {
	/**
	 * Updated from the phone call state only when it can be read; otherwise the values already in
	 * these fields decide.
	 */
	public volatile boolean isRinging = false;
	public volatile boolean isInCall = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(CallStateMonitor.getInstance().canReadCallState(context)){
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (telephonyManager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING: // Incoming call
					DebugLog.loge("CALL_STATE_RINGING");
					isRinging = true;
					break;
				case TelephonyManager.CALL_STATE_IDLE: // Not in call
					DebugLog.loge("CALL_STATE_IDLE");
					isRinging = false;
					isInCall = false;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // A call is dialing, active or on hold
					DebugLog.loge("CALL_STATE_OFFHOOK");
					isInCall = true;
					isRinging = false;
					break;
			}
		}

		if (Utils.isNetworkAvailable(context) && (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_BOOT_COMPLETED)) && !isInCall && !isRinging
                && PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
			try {
				Intent lockIntent = new Intent(context, LockScreen.class);
				// The running service is stopped first because LockScreen builds its overlay in
				// onCreate, which runs only when a stopped service starts.
				context.stopService(lockIntent);
				lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startService(lockIntent);
			} catch (Exception ex) {
				DebugLog.loge(ex);
			}
		} else {
			Utils.onLockScreenSkipped(context);
		}
	}
}
