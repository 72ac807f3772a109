/*
 * Opens the app's store listing, shares its link, and runs the rating dialog. Every intent carries
 * FLAG_ACTIVITY_NEW_TASK, so any Context can be passed, not only an Activity. The dialog sends
 * users to rateApp or to sendFeedback, depending on the stars they give.
 */
package com.renromex.weather.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.resources.StringIds;
import com.app.resources.ViewIds;
import com.renromex.weather.R;

/**
 * The app's store page, sharing it, and the rate dialog: five stars or rate open the store page,
 * fewer stars a feedback mail; later and cancel close it.
 */
public final class RateAppHelper {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private RateAppHelper() {
    }

    public static void rateApp(Context context) {
        // The market scheme opens the store app.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app handles the market scheme, the same intent is pointed at the web
        // page instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(STORE_PAGE + context.getPackageName()));
        }
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.app_name) + " " + STORE_PAGE + context.getPackageName());
        // The chooser asks every time and does not remember a default app.
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_rate);
        ((TextView) dialog.findViewById(ViewIds.header)).setText(StringIds.dialog_rate_title3);
        ((TextView) dialog.findViewById(ViewIds.tv_vote)).setText(StringIds.common_give_5_start_prompt3);
        ((Button) dialog.findViewById(ViewIds.btn_rate)).setText(StringIds.dialog_rate_fivestar3);
        ((Button) dialog.findViewById(ViewIds.btn_cancel)).setText(StringIds.dialog_rate_nothanks3);
        ((RatingBar) dialog.findViewById(ViewIds.rating_5_stars)).setOnRatingBarChangeListener(
                new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        dialog.dismiss();
                        if (rating >= 5) {
                            rateApp(context);
                        } else {
                            sendFeedback(context);
                        }
                    }
                });
        // The button ids are not constants, so they are compared rather than switched on.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Rate opens the store; later and cancel only close the dialog.
                if (v.getId() == ViewIds.btn_rate) {
                    rateApp(context);
                }
            }
        };
        dialog.findViewById(ViewIds.btn_rate).setOnClickListener(onClick);
        dialog.findViewById(ViewIds.btn_later).setOnClickListener(onClick);
        dialog.findViewById(ViewIds.btn_cancel).setOnClickListener(onClick);
        dialog.show();
    }

    private static void sendFeedback(Context context) {
        // ACTION_SENDTO with a bare mailto: URI matches only mail apps, so a plain share target
        // cannot pick it up.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(StringIds.title_fb_mail3))
                .putExtra(Intent.EXTRA_TEXT, context.getString(StringIds.rate_dislike3))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no mail app is installed, startActivity would throw, so a toast is shown instead.
        if (mail.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mail);
        } else {
            Toast.makeText(context, StringIds.no_email_client_toast3, Toast.LENGTH_SHORT).show();
        }
    }
}
