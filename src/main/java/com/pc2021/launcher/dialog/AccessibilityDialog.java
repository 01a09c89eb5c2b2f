/*
 * Shows an alert that the back key cannot close, explaining how to turn on the accessibility
 * service for the power menu. "Open Settings" launches the system accessibility settings and shows
 * a toast if that fails. Both buttons then close the dialog. Once it is dismissed, setFlags is
 * called on the activity if that activity is a MainActivity.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Explains that the power menu works through the launcher's accessibility service and offers the
 * accessibility settings where it is turned on.
 */
public class AccessibilityDialog {
    private final Activity context;

    public AccessibilityDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {
        // The theme wrapper applies R.style.AlertDialogCustom to this dialog only, not to the
        // activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Power Menu");
        // setCancelable(false) stops the back key and outside taps from closing it, so the user
        // closes it with a button, and each button ends in cancel(), which also dismisses.
        alertDialogBuilder
                .setMessage("To open the power menu, turn on the accessibility service of "
                        + context.getString(R.string.app_name) + " in Settings > Accessibility.")
                .setCancelable(false)
                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // intent; any exception here shows the toast instead of crashing.
                        try {
                            context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.settings_not_found, Toast.LENGTH_LONG).show();
                        }
                        // Runs after either outcome, dismissing the dialog and so firing the
                        // dismiss listener below.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Set after show(), but the user can only close the dialog with a button, so the listener
        // is in place before any button can be pressed.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a MainActivity gets the callback; other activities are left as they are.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).setFlags();
                }
            }
        });
    }
}
