/*
 * Lets the user pick a date format from the date_formats string array, with the currently stored
 * format preselected. A tap stores the chosen string, sets SettingsActivity.isDateFormatChanged
 * and closes the list, so the host must be a SettingsActivity.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pc2021.launcher.activity.SettingsActivity;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class DateFormatDialog {

    private final Activity context;

    public DateFormatDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Select Date Format");
        final String[] date_formats = context.getResources().getStringArray(R.array.date_formats);

        String selectedChoice = LauncherPrefs.getDateFormat(context);
        // Stays -1, which checks no row, when the stored format matches no entry in the array.
        int select = -1;
        for (int i = 0; i < date_formats.length; i++) {
            if (selectedChoice.equals(date_formats[i])) {
                select = i;
                break;
            }
        }

        alertDialogBuilder.setSingleChoiceItems(date_formats, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Saves the format string itself, not its index, so reordering the array keeps the
                // stored choice valid.
                LauncherPrefs.setDateFormat(context, date_formats[which]);
                ((SettingsActivity) context).isDateFormatChanged = true;
                dialog.dismiss();// dismiss the alertbox after chose option
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Skips show() while the activity is finishing, when it no longer has a usable window for
        // the dialog.
        if (!context.isFinishing()) {
            alertDialog.show();
        }
    }
}
