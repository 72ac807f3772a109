/*
 * Gson model of the API answer, plus two fields the app fills in itself before the entity is
 * saved.
 */
package com.renromex.weather.models.weather;

import java.util.List;

/**
 * The weather API's answer for one place: current conditions and daily entries, with the time it
 * was fetched and the address it belongs to.
 */
public class WeatherEntity {
    /**
     * Local fetch time in milliseconds, set by WeatherPage. It stays 0 until it is set, which
     * makes the data count as stale.
     */
    private long updatedTime;
    /**
     * Copied from the address, so that stored weather can be shown without the address list.
     */
    private String addressFormatted;
    private Currently currently;
    private List<DataDay> daily;

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }

    public Currently getCurrently() {
        return currently;
    }

    public List<DataDay> getDaily() {
        return daily;
    }
}
