/*
 * Builds the dialog for a package that can't be launched, in three steps. The store button tries
 * the web store URL and falls back to the market scheme. The remove button deletes the package's
 * desktop item and redraws the grid. On dismissal, a MainActivity host's flags are restored.
 * isMainActivity decides whether the host may be cast to MainActivity, so with it false any
 * Activity works and no MainActivity method is reached.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.db.AdItem;

/**
 * Tells that an app can't be opened because it is no longer installed, and offers to get it from
 * the store. When the click came from the desktop (clickFrom not empty), its dead shortcut can be
 * removed too.
 */
public class AppErrorDialog {

    private final Activity context;
    private final String pkg;
    private final String iconResName;
    private final String clickFrom;
    private final boolean isMainActivity;

    /**
     * Nothing is checked here; pkg is appended as is to both store URLs and passed to
     * AdItem.deleteItemByPkg.
     */
    public AppErrorDialog(Activity context, String pkg, String iconResName, String clickFrom, boolean isMainActivity) {
        this.context = context;
        this.pkg = pkg;
        this.iconResName = iconResName;
        this.clickFrom = clickFrom;
        this.isMainActivity = isMainActivity;
    }

    public void showDialog() {
        // The wrapper gives the dialog the AlertDialogCustom style instead of the activity's own
        // theme.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(R.string.app_error_title);
        // The icon is looked up by its drawable name; a name with no drawable shows no icon.
        int iconId = iconResName == null ? 0 : context.getResources().getIdentifier(iconResName, "drawable", context.getPackageName());
        if (iconId != 0) {
            alertDialogBuilder.setIcon(iconId);
        }
        alertDialogBuilder.setMessage(R.string.app_error_msg)
                .setPositiveButton(R.string.app_error_install, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
                        } catch (ActivityNotFoundException e) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Both conditions are needed: with clickFrom null or "" only Install and Cancel appear,
        // even in MainActivity.
        if (isMainActivity && clickFrom != null && !clickFrom.isEmpty()) {
            alertDialogBuilder.setNeutralButton(R.string.app_error_remove, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Removes the package's stored desktop item first, then redraws the grid so
                    // the dead icon disappears at once.
                    AdItem.deleteItemByPkg(pkg);
                    ((MainActivity) context).desktopView.refreshAppGrid();
                }
            });
        }

        AlertDialog alertDialog = alertDialogBuilder.create();
        // The listener is set before show(), and it runs however the dialog closes, button or back
        // press alike.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a MainActivity host gets setFlags.
                if (isMainActivity) {
                    ((MainActivity) context).setFlags();
                }
            }
        });
        alertDialog.show();
    }
}
