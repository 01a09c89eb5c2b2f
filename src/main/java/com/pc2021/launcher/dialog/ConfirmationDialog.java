/*
 * Chooses its text and its Yes action from type. The dialog cannot be closed by back or an outside
 * touch, so Yes or No always ends it. Yes for blur either stores and applies blur or asks for
 * storage access. Yes for wallpaper sets resource resId. No applies only the opacity, for blur.
 * Every dismissal calls MainActivity.setFlags, so the host must be MainActivity.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Asks, while a theme is applied, whether to turn on the blur the theme asks for
 * ("blur_confirmation") or to set the theme's wallpaper, resource resId of the theme package
 * ("wallpaper_confirmation"). The host must be MainActivity.
 */
public class ConfirmationDialog {
    private final Activity context;
    private final String type;
    /**
     * Read only for "wallpaper_confirmation"; with the blur type its value is ignored.
     */
    private final int resId;

    public ConfirmationDialog(Activity context, String type, int resId) {
        this.context = context;
        this.type = type;
        this.resId = resId;
    }

    public void showDialog() {
        // type must not be null, since equals is called on it. Any string other than
        // "blur_confirmation" gets the wallpaper question.
        String msg = type.equals("blur_confirmation")
                ? "This theme uses a blurred wallpaper behind the menus. Do you want to turn blur on?"
                : "Do you want to set this theme's wallpaper?";

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(context.getString(R.string.confirmation));
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A type matching neither case shows the wallpaper question, but Yes then
                        // only closes the dialog.
                        switch (type) {
                            case "blur_confirmation":
                                // Blur reads the wallpaper, which needs storage access. Without
                                // it, request 44 turns blur on once access is granted.
                                if (LauncherUtils.hasPermissions(context, MainActivity.STORAGE_PERMISSION)) {
                                    // The preference is stored before setOpacity and
                                    // enableDisableBlur run, so the blur state is saved even if
                                    // applying it fails.
                                    LauncherPrefs.setBlurEnabled(context, true);
                                    ((MainActivity) context).setOpacity();
                                    ((MainActivity) context).enableDisableBlur();
                                } else {
                                    EasyPermissions.requestPermissions(context, context.getString(R.string.rationale_storage), 44, MainActivity.STORAGE_PERMISSION);
                                }
                                break;
                            case "wallpaper_confirmation":
                                ((MainActivity) context).setWallpaper(resId);
                                break;
                        }
                        // cancel() ends the dialog and fires the dismiss listener below, which
                        // calls setFlags.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Without blur the theme's menus still get their opacity.
                        if (type.equals("blur_confirmation")) {
                            ((MainActivity) context).setOpacity();
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Adding the listener after show() still works, because the non-cancelable dialog can only
        // close through a button click, which happens later.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
