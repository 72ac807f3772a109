package com.afollestad.materialdialogs;

/**
 * Stand-in for the material-dialogs library under its shrunk names: e is the action of a dialog
 * button.
 */
public enum e {
    POSITIVE, NEUTRAL, NEGATIVE
}
