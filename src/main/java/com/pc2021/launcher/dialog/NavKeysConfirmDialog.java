/*
 * Asks the user to confirm one of three navigation modes, identified by which_type 0 to 2 in the
 * same order as NavKeysDialog's list. Yes marks the grid for refresh, stores the mode's label as
 * the nav-keys preference and removes every widget returned by BitmapUtils.getWidgetsData. No only
 * closes the dialog.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;

import desktop.db.AdItem;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;

public class NavKeysConfirmDialog {

    private final int which_type;
    private final Activity context;
    /**
     * Filled in showDialog from which_type; for a value outside 0 to 2 it stays null and the
     * dialog shows no message.
     */
    private String msg;

    public NavKeysConfirmDialog(Activity context, int which_type) {
        this.context = context;
        this.which_type = which_type;
    }

    public void showDialog() {
        switch (which_type) {
            case 0:
                msg = context.getString(R.string.do_you_want_to_disable_nav_keys);
                break;
            case 1:
                msg = context.getString(R.string.do_you_want_to_enable_nav_keys);
                break;
            case 2:
                msg = context.getString(R.string.do_you_want_to_enable_status_bar);
                break;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(context.getString(R.string.confirmation));

        alertDialogBuilder
                .setIcon(R.drawable.warning)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The refresh flag is set before the mode is stored, for every which_type,
                        // including values that match no case.
                        LauncherPrefs.setRefreshGrid(context, true);
                        switch (which_type) {

                            case 0:
                                // These labels must match, character for character, the strings
                                // NavKeysDialog switches on to preselect the current mode.
                                LauncherPrefs.setNavKeysSelection(context, "Hide Nav Keys & Status Bar");
                                break;

                            case 1:
                                LauncherPrefs.setNavKeysSelection(context, "Show Navigation Keys");
                                break;

                            case 2:
                                LauncherPrefs.setNavKeysSelection(context, "Show Status Bar");
                                break;
                        }
                        // Each widget is removed by its widgetId. An empty list skips the loop,
                        // and the dialog closes either way.
                        ArrayList<DesktopItem> items = BitmapUtils.getWidgetsData();
                        for (int index = 0; index < items.size(); index++) {
                            AdItem.removeWidget(items.get(index).widgetId);
                        }
                        dialog.cancel();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
