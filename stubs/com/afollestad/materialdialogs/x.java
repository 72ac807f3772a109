package com.afollestad.materialdialogs;

/**
 * Stand-in for the material-dialogs library under its shrunk names: x is the callback of a dialog
 * button, told the dialog and the button's action.
 */
public interface x {
    void a(j dialog, e which);
}
