/*
 * Builds a plain-text message from a FileEntry and shows it in a themed AlertDialog with one OK
 * button. When the dialog goes away and the context is a MainActivity, that activity's setFlags
 * runs.
 */
package com.pc2021.launcher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.model.FileEntry;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.text.NumberFormat;

/**
 * Shows a file's properties: name, folder, size and last-modified date, as the caller set them on
 * the entry.
 */
public class FilePropertiesHelper {

    public static void showProperties(FileEntry fileEntry, final Activity context) {
        // Two decimals, e.g. 1.5 MB shows as "1.50".
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);

        // One MB here is 1048576 bytes, so 3145728 bytes show as 3.00 MB; the byte count is
        // grouped by the default locale. Location is the parent of the entry's File and prints as
        // "null" for a root path.
        String message = "Name: " + fileEntry.getName()
                + "\nLocation: " + fileEntry.getPath().getParent()
                + "\nSize: " + formatter.format(fileEntry.getSize() / 1048576f) + " MB (" + NumberFormat.getIntegerInstance().format(fileEntry.getSize()) + " bytes)";
        if (fileEntry.getLastModified() != null) {
            // Date and time each follow the device's locale and 12/24-hour setting.
            message += "\nLast Modified: " + DateFormat.getDateFormat(context).format(fileEntry.getLastModified())
                    + " " + DateFormat.getTimeFormat(context).format(fileEntry.getLastModified());
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Properties");
        alertDialogBuilder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel also dismisses, so the listener below runs for OK, back and
                        // outside taps alike.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Set after show, but a dismiss comes from input handled on this same thread later, so
        // none is missed.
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
