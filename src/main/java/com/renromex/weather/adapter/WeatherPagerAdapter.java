/*
 * Feeds the lock screen's ViewPager from a single WeatherEntity. Page 0 is built by showCurrently,
 * the same static filler the main screen's WeatherPage uses. Each later page is filled from one
 * daily entry. setWeather swaps the data, and because getItemPosition always returns
 * POSITION_NONE, a following notifyDataSetChanged rebuilds every page. From page 2 on, touches go
 * to PageChangeListener.
 */
package com.renromex.weather.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renromex.weather.R;
import com.renromex.weather.models.weather.Currently;
import com.renromex.weather.models.weather.DataDay;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.utils.Utils;
import com.renromex.weather.utils.WeatherHelper;
import com.renromex.weather.weather.PageActionListener;
import com.renromex.weather.weather.PageChangeListener;

/**
 * The lock screen's pages: page 0 the address, the current conditions and the buttons, each
 * handed to handleClick; then one page per daily entry.
 */
public class WeatherPagerAdapter extends PagerAdapter {
    /**
     * These views must exist in item_weather_page; page 0 gives every one of them the same click
     * listener.
     */
    private static final int[] BUTTONS = {R.id.iv_unlock, R.id.iv_rate_details_lock,
            R.id.iv_share_details_lock, R.id.iv_camera_lock, R.id.tvDoneLock};
    private final Context context;
    private final LockScreenListener lockScreenListener;
    private final PageChangeListener pageChangeListener;
    private final WeatherHelper weatherHelper;
    private final ViewPager viewPager;
    private WeatherEntity weatherEntity;
    private String address;

    public WeatherPagerAdapter(Context context, WeatherEntity weatherEntity, String address,
                               LockScreenListener lockScreenListener,
                               PageChangeListener pageChangeListener,
                               PageActionListener pageActionListener, WeatherHelper weatherHelper,
                               ViewPager viewPager) {
        this.context = context;
        this.weatherEntity = weatherEntity;
        this.address = address;
        this.lockScreenListener = lockScreenListener;
        this.pageChangeListener = pageChangeListener;
        this.weatherHelper = weatherHelper;
        this.viewPager = viewPager;
    }

    /** The pages show this entity from the next notifyDataSetChanged. */
    public void setWeather(WeatherEntity weatherEntity, String address) {
        this.weatherEntity = weatherEntity;
        this.address = address;
    }

    /**
     * A missing entity or daily list counts as zero days, so the pager still has its page 0.
     */
    public int getDailyForecastListSize() {
        return weatherEntity == null || weatherEntity.getDaily() == null ? 0
                : weatherEntity.getDaily().size();
    }

    /** Takes the pages out of the pager. */
    public void release() {
        // Detaching the adapter makes the pager destroy its pages through destroyItem.
        viewPager.setAdapter(null);
    }

    @Override
    public int getCount() {
        // Seven daily entries give eight pages: page 0 plus pages 1 to 7.
        return getDailyForecastListSize() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the key and the view are
        // compared by identity.
        return view == object;
    }

    /** Every page is rebuilt on notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        // Without this the pager would keep its old pages after setWeather.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated unattached and added to the container by hand at the end, as the
        // PagerAdapter contract expects.
        View page = LayoutInflater.from(context).inflate(R.layout.item_weather_page, container, false);
        if (position == 0) {
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockScreenListener.handleClick(v, false);
                }
            };
            for (int id : BUTTONS) {
                page.findViewById(id).setOnClickListener(onClick);
            }
            showCurrently(page, address, weatherEntity, weatherHelper);
        } else {
            page.findViewById(R.id.ll_lock_buttons).setVisibility(View.GONE);
            // A page above 0 exists only when getCount saw a non-null daily list, so the entity is
            // non-null here. Page 3 shows daily index 2.
            DataDay day = weatherEntity.getDaily().get(position - 1);
            showPage(page, weatherHelper.day(day.getTime()),
                    weatherHelper.temperature(day.getTemperatureMin()) + " / "
                            + weatherHelper.temperature(day.getTemperatureMax()),
                    day.getSummary(), day.getIcon());
        }
        if (position >= 2) {
            // Only pages 0 and 1 unlock by swiping; from page 2 on, a swipe moves between pages.
            page.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The request goes out once, at the start of a gesture. Returning false lets
                    // the event go on to the page and the pager as usual.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        pageChangeListener.disallowPageTouch();
                    }
                    return false;
                }
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Fills a weather page with the address and the entity's current conditions, if any. */
    public static void showCurrently(View page, String address, WeatherEntity weatherEntity,
                                     WeatherHelper weatherHelper) {
        // A null entity and an entity without current conditions are drawn the same way.
        Currently currently = weatherEntity == null ? null : weatherEntity.getCurrently();
        if (currently == null) {
            // The temperature and summary are set to null, which leaves those text views empty.
            showPage(page, address, null, null, null);
        } else {
            showPage(page, address, weatherHelper.temperature(currently.getTemperature()),
                    currently.getSummary(), currently.getIcon());
        }
    }

    /** Fills a weather page (R.layout.item_weather_page); a null icon leaves the image empty. */
    public static void showPage(View page, String title, String temperature, String summary,
                                String icon) {
        ((TextView) page.findViewById(R.id.tv_page_title)).setText(title);
        ((TextView) page.findViewById(R.id.tv_page_temperature)).setText(temperature);
        ((TextView) page.findViewById(R.id.tv_page_summary)).setText(summary);
        // With no icon the image view is not touched at all, so it keeps whatever image it already
        // had.
        if (icon != null) {
            ((ImageView) page.findViewById(R.id.iv_page_icon)).setImageResource(
                    Utils.getLargeIcon(icon));
        }
    }
}
