/*
 * Shows the three navigation modes as a single-choice list with the stored mode checked. A tap
 * only opens NavKeysConfirmDialog for that index and closes the list; the preference changes only
 * if the user confirms there.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class NavKeysDialog {

    private final Activity context;

    public NavKeysDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {

        // The order of these labels fixes the index passed on as which_type: 0 hides both bars, 1
        // shows nav keys, 2 shows the status bar.
        CharSequence[] items = {"Hide Nav Keys & Status Bar", "Show Navigation Keys", "Show Status Bar"};
        // Stays -1, which checks no row, when the stored value matches none of the three labels.
        int selection = -1;
        switch (LauncherPrefs.getNavKeysSelection(context)) {
            case "Hide Nav Keys & Status Bar":
                selection = 0;
                break;
            case "Show Navigation Keys":
                selection = 1;
                break;
            case "Show Status Bar":
                selection = 2;
                break;

        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Select an Option");

        alertDialogBuilder.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Tapping the row that is already checked still opens the confirmation prompt for
                // it.
                new NavKeysConfirmDialog(context, which).showDialog();
                dialog.dismiss();// dismiss the alertbox after chose option
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
}
