/*
 * Handles each intent on the IntentService worker by refreshing the ongoing weather notification
 * with id 1122. refreshWeather picks an address, either the saved current-location object or the
 * first saved address, shows any cached weather for its coordinates at once, and stops there if
 * that data is under 15 minutes old. Otherwise it requests fresh data, and onWeatherResponse
 * parses it, redraws the notification and saves it under the same coordinates. showNotification
 * reads the ongoing toggle, temperature unit and 12-hour setting from preferences on every call.
 * weatherEntity, formattedAddress and address are shared between these methods, and refreshWeather
 * and onWeatherResponse are synchronized.
 */
package com.renromex.weather.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.renromex.weather.MainActivity;
import com.renromex.weather.R;
import com.renromex.weather.utils.Utils;
import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.database.PreferenceHelper;
import com.renromex.weather.models.Location.Address;
import com.renromex.weather.models.weather.Currently;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.network.RequestType;
import com.renromex.weather.network.WeatherListener;
import com.renromex.weather.network.WeatherRequest;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.lang.reflect.Type;

public class NotificationService extends IntentService implements Response.ErrorListener,
        WeatherListener {

    /**
     * Written by refreshWeather and onWeatherResponse; showNotification draws whatever entity is
     * held here.
     */
    private WeatherEntity weatherEntity;
    private String formattedAddress;
    private Address address = new Address();

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        refreshWeather();
    }

    public synchronized void refreshWeather() {
        // When enabled, the stored current-location object is used instead of the saved address
        // list.
        boolean isEnableCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", NotificationService.this);
        Type type = new TypeToken<Address>() {
        }.getType();
        // Reset on every run so an address from an earlier intent is never reused.
        address = null;
        if (isEnableCurrentLocation) {
            address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", type, NotificationService.this);
        } else {
            if (ApplicationModules.getAddressList(NotificationService.this) != null && ApplicationModules.getAddressList(NotificationService.this).size() > 0)
                address = ApplicationModules.getAddressList(NotificationService.this).get(0);
        }
        // With no address the notification is removed; an address lacking coordinates leaves the
        // notification untouched.
        if (address == null) {
            NotificationManagerCompat.from(NotificationService.this).
                    cancel(1122);
        }
        if (address != null && address.getGeometry() != null
                && address.getGeometry().getLocation() != null) {
            formattedAddress = address.getFormatted_address();

            double latitude = address.getGeometry().getLocation().getLat();
            double longitude = address.getGeometry().getLocation().getLng();
            weatherEntity = ApplicationModules.getInstance().getWeatherData(NotificationService.this, latitude, longitude);
            // Cached data is drawn before the age check, so even stale data shows until a response
            // replaces it; an entry updated 20 minutes ago gives 1,200,000 ms, which fails the
            // 900,000 ms test and leads to a request.
            if (weatherEntity != null) {
                showNotification();
                // Cached data younger than 15 minutes is used as is
                if (System.currentTimeMillis() - weatherEntity.getUpdatedTime() < 900000L) {
                    DebugLog.loge("\nUse data in DB - Data updated: " + UtilsLib.getDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                    return;
                }
            }
            // Offline, the cached or missing notification stays as it is.
            if (Utils.isNetworkAvailable(NotificationService.this)) {
                new WeatherRequest(RequestType.NOTIFI_TEMP_WEATHER, NotificationService.this).requestWeather(latitude, longitude, -1L);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification() {
        // With the ongoing toggle off every call removes the notification, including calls from
        // onWeatherResponse.
        if (!PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this)) {
            NotificationManagerCompat.from(this).cancel(1122);
        } else {
            if (weatherEntity != null) {
                final Currently currently = weatherEntity.getCurrently();
                // The unit is stored as a string; only "true", in any case, selects Fahrenheit,
                // and anything else or a missing value selects Celsius.
                boolean isFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", this));
                int temperature;
                String temperatureText;
                // Negative temperatures are shifted to a separate range of icon levels
                if (isFahrenheit) {
                    // The raw temperature is treated as Fahrenheit, since only the Celsius branch
                    // converts it.
                    temperature = (int) Math.round(currently.getTemperature());
                    temperatureText = temperature + "\u00b0F (" + Utils.getSummaryText(currently.getSummary(), this) + ")";
                    // Negative values are moved above the positive range of icon levels: -5 °F
                    // becomes level 145, and -130 to -1 map to 270 down to 141.
                    if (-130 <= temperature && temperature <= -1) {
                        temperature = 140 - temperature;
                    }
                } else {
                    temperature = (int) Math.round(Utils.fahrenheitToCelsius(currently.getTemperature()));
                    temperatureText = temperature + "\u00b0C (" + Utils.getSummaryText(currently.getSummary(), this) + ")";
                    // Same shift for Celsius: -5 °C becomes level 65, and -60 to -1 map to 120
                    // down to 61.
                    if (-60 <= temperature && temperature <= -1) {
                        temperature = 60 - temperature;
                    }
                }

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
                Intent notifyIntent = new Intent(NotificationService.this, MainActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with no flags, so each rebuild asks for the same pending intent
                // to MainActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0,
                        notifyIntent, 0);
                Notification.Builder noticeBuilder = new Notification.Builder(NotificationService.this);

                if (isFahrenheit) {
                    // The level picks an entry from the unit's drawable for the status bar icon,
                    // so the shifted value chosen above decides which one shows.
                    noticeBuilder.setSmallIcon(R.drawable.temp_image_f, temperature);
                } else {
                    noticeBuilder.setSmallIcon(R.drawable.temp_image_c, temperature);
                }
                noticeBuilder.setAutoCancel(true);
                noticeBuilder.setContentIntent(pendingIntent);
                noticeBuilder.setContent(remoteViews);
                noticeBuilder.setOngoing(true);
                String timeText = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");
                // The 12-hour setting is parsed with the same string-to-boolean rule as the unit.
                if (isTimeFormat12h())
                    timeText = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a");

                remoteViews.setTextViewText(R.id.tv_temperature_second, temperatureText);
                remoteViews.setTextViewText(R.id.tv_address_second, formattedAddress);

                remoteViews.setImageViewResource(R.id.iv_large_weather, Utils.getLargeIcon(currently.getIcon()));
                remoteViews.setImageViewResource(R.id.iv_small_weather, Utils.getSmallIcon(currently.getIcon()));
                remoteViews.setTextViewText(R.id.tv_time_system, timeText);
                Notification notice = noticeBuilder.build();
                // The assignment replaces every flag the builder set, so FLAG_NO_CLEAR is the only
                // flag left.
                notice.flags = Notification.FLAG_NO_CLEAR;
                NotificationManager notificationManager = (NotificationManager) NotificationService.this.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                // The id 1122 is the same one the cancel calls use, so each post replaces the
                // previous notification.
                notificationManager.notify(1122, notice);
            }
        }
    }

    public boolean isTimeFormat12h() {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", this));
    }

    @Override
    public synchronized void onWeatherResponse(RequestType requestType, String response, String statusResponse) {
        if (requestType.equals(RequestType.NOTIFI_TEMP_WEATHER)) {
            // showNotification runs before the null check; a response that fails to parse draws
            // nothing new and keeps the previous notification.
            weatherEntity = Utils.parseWeatherEntity(response);
            showNotification();
            if (weatherEntity != null) {
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                // Saved under the chosen address coordinates, the key refreshWeather looks up on
                // the next run.
                if (address != null) {
                    weatherEntity.setAddressFormatted(address.getFormatted_address
                            ());
                    String sLatitude = String.valueOf(address.getGeometry()
                            .getLocation().getLat());
                    String sLongitude = String.valueOf(address.getGeometry()
                            .getLocation().getLng());
                    ApplicationModules.getInstance().saveWeatherData(this, sLatitude, sLongitude, weatherEntity);
                }
            }
        }
    }

    /**
     * Errors are ignored; the notification keeps its last state.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onWeatherError(RequestType requestType, int error,
                               String errorMsg) {
    }

}
