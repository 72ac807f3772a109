/*
 * On each broadcast, re-reads the saved addresses into the activity's list, then creates or
 * refreshes the pager adapter and may move the pager to page 1. It reads and writes the activity's
 * addressList, pagerAdapter, viewPager and locationEnabled fields directly.
 */
package com.renromex.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.models.Location.Address;

import java.util.List;

/**
 * Reloads the address list and reflects it in the user interface.
 */
class AddressListReceiver extends BroadcastReceiver {
    final MainActivity activity;

    AddressListReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshLocations();

        List<Address> addresses = ApplicationModules.getAddressList(context);
        // Clearing and refilling keeps the same list instance, so holders of activity.addressList
        // see the new entries without a new reference.
        activity.addressList.clear();
        activity.addressList.addAll(addresses);
        MainActivity.notifyAddressesChanged(activity, activity.addressList);

        if (activity.pagerAdapter == null) { // Set up the pager adapter on the first run
            activity.initPagerAdapter();
        } else {
            activity.pagerAdapter.notifyDataSetChanged(); // Let's inform the adapter
        }

        // With two or more addresses and location enabled, page 1 becomes current; for example
        // three addresses with location on open page 1, while one address leaves the pager where
        // it is.
        if (activity.viewPager != null && activity.addressList.size() >= 2 && activity.locationEnabled) {
            activity.viewPager.setCurrentItem(1);
        }

        // selectPage runs whenever page 1 is current, including when the user was already there,
        // not only after the jump above.
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() == 1) {
            activity.pagerAdapter.selectPage(1);
        }
    }
}
