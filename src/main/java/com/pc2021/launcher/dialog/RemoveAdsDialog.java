/*
 * Shows a Yes/No prompt with a title and message from the caller. Yes passes the SKU to
 * MainActivity.onRemoveAdButtonClicked. No opens a NetworkAccessDialog when the title is exactly
 * "Remove Ads", and only closes the prompt otherwise. After a successful show, the caller's editor
 * gets showRemoveAdDialog set to false and committed. Dismissal calls MainActivity.setFlags.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class RemoveAdsDialog {

    private final Activity context;
    private final String title;
    private final String message;
    private final String SKU;
    /**
     * Supplied by the caller and written only here, after the dialog has shown.
     */
    private final SharedPreferences.Editor editor;

    public RemoveAdsDialog(Activity context, String title, String message, String SKU, SharedPreferences.Editor editor) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.SKU = SKU;
        this.editor = editor;
    }

    public void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialog.setTitle(title);
        alertDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) context).onRemoveAdButtonClicked(SKU);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An exact, case-sensitive comparison, so any other title just closes the
                        // prompt.
                        if (title.equals("Remove Ads")) {
                            new NetworkAccessDialog(context, false, null).showDialog();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog od = alertDialog.create();
        // Skips showing, and so the preference write, while the activity is finishing.
        if (!context.isFinishing()) {
            try {
                od.show();
                // Written only after show() returns. If show() throws, the catch logs it and the
                // flag is left unchanged; commit() writes synchronously.
                editor.putBoolean("showRemoveAdDialog", false);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Attached even when the dialog was never shown, and runs for both buttons, since each
        // ends in cancel().
        od.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

                ((MainActivity) context).setFlags();

            }
        });
    }
}
