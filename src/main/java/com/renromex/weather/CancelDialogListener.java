/*
 * Cancels whichever dialog delivered the click, regardless of which button was pressed, so the
 * dialog's cancel handling runs rather than a plain dismiss.
 */
package com.renromex.weather;

import android.content.DialogInterface;

/**
 * Cancels the clicked dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
