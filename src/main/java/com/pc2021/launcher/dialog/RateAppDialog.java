/*
 * Shows a non-cancelable star-rating prompt with Rate and Cancel buttons. Rate's handler is
 * replaced after show(), so the dialog can stay open. Five stars opens the app's store page, any
 * rating above zero closes the dialog with a thank-you toast, and zero stars keeps it open with a
 * request for five. isMainActivity decides whether dismissal calls MainActivity.setFlags.
 */
package com.pc2021.launcher.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class RateAppDialog {

    private final Activity context;
    /**
     * Must be true only when the context really is a MainActivity, since the dismiss listener
     * casts to it.
     */
    private final boolean isMainActivity;

    public RateAppDialog(Activity context, boolean isMainActivity) {
        this.context = context;
        this.isMainActivity = isMainActivity;
    }

    public void showDialog() {
        @SuppressLint("InflateParams") View promptsView = context.getLayoutInflater().inflate(R.layout.rating_dialog, null);

        // Initialize Builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        RatingBar ratingBar = promptsView.findViewById(R.id.dialog_rating_rating_bar);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptsView);
        // Left empty: it only creates the Rate button, whose behaviour is set once the dialog is
        // shown.
        alertDialogBuilder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // Create AlertDialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Overriding the button's click listener keeps the dialog's automatic dismiss from
        // running, so only the rating check below closes it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only exactly 5.0 opens the store. A 4.5 rating skips this but still closes the
                // dialog below.
                if (ratingBar.getRating() == 5.0f) {
                    Intent intent;
                    // The web details page for this package is tried first. If no app handles it,
                    // the market: scheme link is started instead.
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                }
                // Any nonzero rating closes the dialog, whether or not the store was opened.
                if (ratingBar.getRating() > 0.0f) {
                    alertDialog.dismiss();
                    Toast.makeText(context, "Thank you for feedback.!",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Please rate 5 star.!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Covers both the Cancel path and a rating above zero, since each ends in dismiss.
                if (isMainActivity) {
                    ((MainActivity) context).setFlags();
                }
            }
        });

    }
}
