package com.renromex.weather.weather;

/**
 * Closes what shows the pages.
 */
public interface PageActionListener {

    void dismiss();
}
