package com.renromex.weather.weather;

/**
 * Told when a page needs its gesture for moving between pages.
 */
public interface PageChangeListener {

    void disallowPageTouch();
}
