/*
 * Gets one location fix and makes it the current address. onStartCommand uses the first enabled
 * provider with a last known location. If none has one, it waits for an update from the first
 * provider. Both paths end in onLocationChanged, which stops the updates, rewrites the address
 * list and stops the service.
 */
package com.renromex.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.database.PreferenceHelper;
import com.renromex.weather.models.Location.Address;
import com.utility.DebugLog;

import java.util.List;
import java.util.Locale;

/**
 * Reads the device's location, the last known one or else the next one, and keeps it as the
 * current address (KEY_OBJECT_ADDRESS) and first in the address list, which broadcasts the change.
 */
public class LocationService extends Service implements LocationListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are listed, so an empty list means no fix is possible and the
            // service stops.
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                android.location.Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                    return START_NOT_STICKY;
                }
            }
            if (providers.isEmpty()) {
                stopSelf();
            } else {
                // A minimum time and distance of 0 deliver the very first update, which
                // onLocationChanged then cancels.
                manager.requestLocationUpdates(providers.get(0), 0, 0, this);
            }
        } catch (SecurityException e) {
            // A missing location permission ends the service without touching the stored
            // addresses.
            DebugLog.loge(e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // The formatted text is the coordinates rounded to four places: 12.34567 and -7.65432 give
        // "12.3457, -7.6543". The unrounded values go into the geometry.
        Address address = new Address(String.format(Locale.US, "%.4f, %.4f",
                location.getLatitude(), location.getLongitude()),
                location.getLatitude(), location.getLongitude());
        Address previous = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                Address.class, this);
        List<Address> addresses = ApplicationModules.getAddressList(this);
        // The previous current location leaves the head of the list for the new one.
        if (previous != null && !addresses.isEmpty() && TextUtils.equals(
                addresses.get(0).getFormatted_address(), previous.getFormatted_address())) {
            // The comparison is by formatted text. A head entry that was not the previous fix,
            // such as an address the user added, stays and moves to second place.
            addresses.remove(0);
        }
        addresses.add(0, address);
        PreferenceHelper.setObjectSPR("KEY_OBJECT_ADDRESS", address, this);
        // Saving also broadcasts the address-list change.
        ApplicationModules.saveAddressList(this, addresses);
        stopSelf();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
