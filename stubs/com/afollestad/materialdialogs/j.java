package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the material-dialogs library under its shrunk names: j is the dialog. It shows its
 * title, text and buttons as a platform AlertDialog and hands each button's click to its x
 * callback with the button's e action.
 */
public class j {
    private final AlertDialog.Builder builder;

    public j(Context context, CharSequence title, CharSequence content) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
    }

    public j button(final e action, CharSequence text, final x callback) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.a(j.this, action);
            }
        };
        if (action == e.POSITIVE) {
            builder.setPositiveButton(text, listener);
        } else if (action == e.NEUTRAL) {
            builder.setNeutralButton(text, listener);
        } else {
            builder.setNegativeButton(text, listener);
        }
        return this;
    }

    public void show() {
        builder.show();
    }
}
