/*
 * Builds one WeatherPage per entry of the activity's addressList for its ViewPager, keeping the
 * live pages by position so selectPage can refresh the one shown. A page is built and refreshed in
 * instantiateItem and dropped from the map in destroyItem. All pages are rebuilt on every
 * notifyDataSetChanged, and setPrimaryItem publishes the page on screen through
 * MainActivity.currentPage.
 */
package com.renromex.weather;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main screen's pages, one per saved address; the page in view is
 * MainActivity.currentPage.
 */
class AddressPagerAdapter extends PagerAdapter {
    private final MainActivity activity;
    /**
     * Live pages by position. destroyItem removes an entry only if it still holds that page, since
     * a rebuilt page may already occupy the slot.
     */
    private final SparseArray<WeatherPage> pages = new SparseArray<>();

    AddressPagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /** Shows the page and redraws it. */
    void selectPage(int position) {
        activity.viewPager.setCurrentItem(position);
        WeatherPage page = pages.get(position);
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public int getCount() {
        return activity.addressList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_weather_page, container, false);
        // Only the page at position 0 is built with true.
        WeatherPage page = new WeatherPage(activity, activity.addressList.get(position), position == 0, view);
        container.addView(view);
        pages.put(position, page);
        page.onResume();
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((WeatherPage) object).view);
        if (pages.get(position) == object) {
            pages.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((WeatherPage) object).view == view;
    }

    /** Every page is rebuilt on notifyDataSetChanged, as the addresses may have moved. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        MainActivity.currentPage = (WeatherPage) object;
    }
}
