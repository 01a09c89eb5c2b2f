/*
 * Shows a non-cancelable brightness calibration prompt whose OK button only acts once the user has
 * ticked a checkbox in the inflated layout. When ticked, OK reads the current system screen
 * brightness and stores it as the maximum brightness preference. It then updates the host: a
 * MainActivity reloads its maximum and may re-enable its brightness slider, and any other host is
 * cast to SettingsActivity and marked as calibrated. Dismissal calls MainActivity.setFlags when
 * that is the host.
 */
package com.pc2021.launcher.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.activity.SettingsActivity;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class BrightnessDialog {

    private final Activity context;

    public BrightnessDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        @SuppressLint("InflateParams") View promptsView = View.inflate(context, R.layout.brightness_dialog_layout, null);
        // The id comes from the androidx appcompat R class, not the app's own R, so the brightness
        // layout must contain a view with that id.
        CheckBox checkBox = promptsView.findViewById(androidx.appcompat.R.id.checkbox);

        alertDialogBuilder.setTitle("Screen Brightness");
        alertDialogBuilder
                .setMessage(context.getString(R.string.screen_brightness_msg))
                .setCancelable(false)
                .setView(promptsView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Left empty: it only makes the builder create the OK button, whose real
                    // handler is attached after show().
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel closes the dialog without storing anything; the dismiss listener
                        // still runs afterwards.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // getButton returns the button only after show(). Replacing its click listener bypasses
        // the dialog's automatic dismiss, so an unticked box leaves the dialog open.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    try {
                        // getInt without a default throws when the setting is missing. The catch
                        // below logs it, and the dialog still closes.
                        int currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        LauncherPrefs.setMaxBrightness(context, currentBrightness);
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).getMaxBrightness();
                            // The slider is re-enabled only when the app may write system settings
                            // and the activity reports brightness mode 0.
                            if (LauncherUtils.checkSystemWritePermission(context)) {
                                if (((MainActivity) context).getBrightMode() == 0) {
                                    ((MainActivity) context).sb_brightness.setEnabled(true);
                                }
                            }
                        } else {
                            ((SettingsActivity) context).isCalibrateBrightness = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after a save or a caught failure, so a ticked box always closes the
                    // dialog.
                    alertDialog.cancel();
                } else {
                    Toast.makeText(context, context.getString(R.string.brightness_alert_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        // cancel() leads to dismiss, so both the OK and Cancel paths reach this listener.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).setFlags();
                }

            }
        });
    }
}
