/*
 * Formats millisecond times by pattern, in the default locale.
 */
package com.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's utility library (com.utility): date formatting.
 */
public final class UtilsLib {

    private UtilsLib() {
    }

    /** Formats a time in milliseconds with a SimpleDateFormat pattern, in the default zone. */
    public static String getDateTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
