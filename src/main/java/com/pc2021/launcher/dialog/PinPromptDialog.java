/*
 * Gates launcher actions behind a numeric PIN of up to four digits. The screen key chooses both
 * the message shown and the action run when the typed text equals LauncherPrefs.getAppPin. The
 * constructors fill different subsets of attributes, appDetail, position and the listener, and
 * each key reads only certain of them, so callers must pick a constructor that sets what their key
 * reads. A wrong PIN shows a toast. Both buttons hide the keyboard and close the dialog, and
 * dismissal calls MainActivity.setFlags, so the host must be a MainActivity.
 */
package com.pc2021.launcher.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.db.AdItem;
import desktop.listener.ItemClickListener;
import desktop.utils.BitmapUtils;

public class PinPromptDialog {
    private final Activity context;
    /**
     * Read by app_pin_desktop and app_pin_start_menu, and optionally by file_manager_pin.
     */
    private AppAttributes attributes;
    /**
     * Read by life_at_glance_app, lock_app, unlock_app and uninstall_app.
     */
    private AppInfo appDetail;
    /**
     * Stays -1 unless a constructor sets it. It is passed on by the taskbar, start menu, lock and
     * unlock keys.
     */
    private int position = -1;
    private final String screen;
    /**
     * Non-null only through the AppInfo constructor; passed on by unlock_app and uninstall_app.
     */
    private ItemClickListener onViewItemClickListener;

    /**
     * Leaves position at -1 and appDetail null, so it fits keys that read only attributes, such as
     * app_pin_desktop.
     */
    public PinPromptDialog(Activity context, AppAttributes attributes, String screen) {
        this.context = context;
        this.attributes = attributes;
        this.screen = screen;
    }

    /**
     * Adds the list position, which app_pin_start_menu hands to listClickListener.
     */
    public PinPromptDialog(Activity context, AppAttributes attributes, int position, String screen) {
        this.context = context;
        this.attributes = attributes;
        this.screen = screen;
        this.position = position;

    }

    /**
     * Serves the keys that work on an AppInfo and may need the listener for the host to update its
     * view.
     */
    public PinPromptDialog(Activity context, AppInfo appDetail, int position, String screen, ItemClickListener onViewItemClickListener) {
        this.context = context;
        this.appDetail = appDetail;
        this.position = position;
        this.screen = screen;
        this.onViewItemClickListener = onViewItemClickListener;

    }

    /**
     * Sets no app data. Fits unlock_all_apps, or file_manager_pin, which then opens the default
     * "File Explorer".
     */
    public PinPromptDialog(Activity context, String screen) {
        this.context = context;
        this.screen = screen;
    }

    /**
     * Sets only a position, which the taskbar keys pass to launchTaskBarApp.
     */
    public PinPromptDialog(Activity context, int position, String screen) {
        this.context = context;
        this.position = position;
        this.screen = screen;
    }

    @SuppressLint("InflateParams")
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        @SuppressLint("InflateParams") View promptsView = context.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
        EditText et_userName = promptsView.findViewById(R.id.et_userName);
        et_userName.setHint("Enter Pin");
        // The number class with the password variation gives a numeric keypad and masks digits;
        // the filter caps input at four characters.
        et_userName.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        alertDialogBuilder.setTitle("Enter Security Pin");
        alertDialogBuilder.setIcon(R.drawable.lock);
        alertDialogBuilder.setCancelable(false);

        // An unrecognised screen key leaves the message empty and matches no action below.
        String text = "";
        switch (screen) {
            case "app_pin_desktop":
            case "app_pin_start_menu":
                // These keys dereference attributes, so they need a constructor that sets it.
                text = "Security pin required to open \"" + attributes.name + "\"";
                break;
            case "taskbar_call_app":
            case "taskbar_msg_app":
            case "taskbar_chrome_app":
            case "life_at_glance_app":
                text = "Security pin required to open app";
                break;
            case "lock_app":
                text = "Security pin required to lock \"" + appDetail.label + "\"";
                break;
            case "unlock_all_apps":
                text = "Security pin required to unlock all locked apps";
                break;
            case "unlock_app":
                text = "Security pin required to unlock \"" + appDetail.label + "\"";
                break;
            case "uninstall_app":
                text = "Security pin required to uninstall  \"" + appDetail.label + "\"";
                break;
            case "file_manager_pin":
                text = "Security pin required to open file manager";
                break;
        }


        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The stored PIN must equal the typed text exactly. For example, stored
                        // "1234" and typed "123" do not match and only show the toast.
                        if (LauncherPrefs.getAppPin(context).equals(String.valueOf(et_userName.getText()))) {
                            switch (screen) {
                                case "file_manager_pin":
                                    // A file manager opened from an app entry uses that entry's
                                    // name and package; otherwise it falls back to a default title
                                    // with an empty package.
                                    if (attributes != null) {
                                        ((MainActivity) context).fragmentTransaction(attributes.name, attributes.pkg);
                                    } else {
                                        ((MainActivity) context).fragmentTransaction("File Explorer", "");
                                    }

                                    // With recent apps off, the opened-folder view is shown. With
                                    // them on, the app is added to recents only if it has
                                    // attributes, a null time and a name other than "Theme".
                                    if (!LauncherPrefs.getRecentAppsEnabled(context)) {
                                        ((MainActivity) context).folder_opened.setVisibility(View.VISIBLE);
                                    } else if (LauncherPrefs.getRecentAppsEnabled(context) && attributes != null && attributes.time == null &&
                                            !attributes.name.equals("Theme")) {
                                        ((MainActivity) context).addRecentApp(attributes);
                                    }
                                    break;
                                case "life_at_glance_app":
                                    ((MainActivity) context).lifeAtGlanceAppClickListener(appDetail);
                                    break;
                                case "taskbar_chrome_app":
                                case "taskbar_call_app":
                                case "taskbar_msg_app":
                                    ((MainActivity) context).launchTaskBarApp(position);
                                    break;
                                case "unlock_app":
                                    ((MainActivity) context).unlockApp(appDetail, position, onViewItemClickListener);
                                    break;
                                case "lock_app":
                                    ((MainActivity) context).lockApp(appDetail, position);
                                    break;
                                case "unlock_all_apps":
                                    // Runs the database work on a background thread and returns at
                                    // once; the dialog closes before unlocking finishes.
                                    unlockAllApps();
                                    break;
                                case "app_pin_start_menu":
                                    // The app is added to recents before the list click is
                                    // replayed for its position.
                                    if (LauncherPrefs.getRecentAppsEnabled(context)) {
                                        ((MainActivity) context).addRecentApp(attributes);
                                    }
                                    ((MainActivity) context).listClickListener(position);
                                    break;

                                case "uninstall_app":
                                    ((MainActivity) context).appToBeDeleted = appDetail;
                                    ((MainActivity) context).uninstallApp(appDetail.pkg, onViewItemClickListener);
                                    break;
                                case "app_pin_desktop":
                                    // For these five names with a non-empty activity class, the
                                    // explicit component is started directly. Any other app goes
                                    // through launchApp for its user, then its notification is
                                    // cleared.
                                    if ((attributes.name.equals("Contacts") ||
                                            attributes.name.equals("Dialler") ||
                                            attributes.name.equals("Phone") ||
                                            attributes.name.equals("Voice Search") ||
                                            attributes.name.equals("Google")) && attributes.infoName != null && !attributes.infoName.isEmpty()) {

                                        Intent i = new Intent();
                                        i.setComponent(new ComponentName(attributes.pkg, attributes.infoName));
                                        context.startActivity(i);
                                    } else {
                                        ((MainActivity) context).launchApp(attributes.pkg, attributes.infoName, attributes.userId, attributes.isCurrentUser);
                                        ((MainActivity) context).clearNoti(attributes);
                                    }
                                    break;
                            }
                        } else {
                            Toast.makeText(context, "Security pin is incorrect", Toast.LENGTH_SHORT).show();
                        }

                        // Runs after both a match and a mismatch, so a wrong PIN also closes the
                        // dialog and the user must open it again.
                        LauncherUtils.hideSoftKeyboard(context, et_userName);
                        dialog.cancel();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LauncherUtils.hideSoftKeyboard(context, et_userName);
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Attached after show(); cancel() leads to dismiss, so every button path reaches setFlags.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                ((MainActivity) context).setFlags();
            }
        });
    }

    /**
     * Deletes the "Locked Apps" folder items and all locked-app rows. It then unlocks each app on
     * the desktop using the lockedApps list read before the deletion, and reloads that list from
     * the now emptied table. The loop must run before the reload, or it would see no apps.
     */
    private void unlockAllApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdItem.deleteAllFolderItems("Locked Apps");
                ((MainActivity) context).lockedAppDAO.deleteAll();
                for (int index = 0; index < ((MainActivity) context).lockedApps.size(); index++) {
                    BitmapUtils.lockUnlockDesktopApp(((MainActivity) context).lockedApps.get(index).name, ((MainActivity) context).lockedApps.get(index).pkg, ((MainActivity) context).lockedApps.get(index).isCurrentUser, false);
                }
                ((MainActivity) context).lockedApps = ((MainActivity) context).lockedAppDAO.getAll();
                // Reloading apps and refreshing the grid touch views, so they are posted to the UI
                // thread after the background work.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) context).loadApps(false);
                        ((MainActivity) context).desktopView.refreshAppGrid();
                    }
                });
            }
        }).start();
    }
}
