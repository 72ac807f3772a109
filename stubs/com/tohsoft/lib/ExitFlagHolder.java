/*
 * Holds a volatile process-wide exit flag.
 */
package com.tohsoft.lib;

/**
 * Stand-in for the maker's library (com.tohsoft.lib): the process-wide flag that asks the app
 * to exit.
 */
public final class ExitFlagHolder {
    private static volatile boolean exiting;

    private ExitFlagHolder() {
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static void setExiting(boolean value) {
        exiting = value;
    }
}
