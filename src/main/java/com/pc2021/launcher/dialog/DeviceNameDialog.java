/*
 * Prompts for a device user name, prefilled from LauncherPrefs, and saves it when Done is pressed
 * with non-empty text. On save it clears the show-user-dialog flag and, if the shared
 * ExplorerFragment.httpServer exists, passes it a comma-joined list of stored paths. It then
 * notifies the optional callback. Cancel instead opens a NetworkAccessDialog while that flag is
 * still set. Any dismissal lets a MainActivity host restore its state through setFlags.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.ExplorerFragment;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.data.AppRepository;
import com.pc2021.launcher.data.PathInfo;
import com.pc2021.launcher.server.HttpServer;
import com.pc2021.launcher.listener.DeviceNameCallback;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.List;

public class DeviceNameDialog {

    private final Activity context;
    private final DeviceNameCallback deviceNameCallback;

    public DeviceNameDialog(Activity context, DeviceNameCallback deviceNameCallback) {
        this.context = context;
        this.deviceNameCallback = deviceNameCallback;
    }


    public void showDialog() {

        // Inflated without a parent because the dialog hosts the view through setView below.
        View view = context.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        EditText et_userName = view.findViewById(R.id.et_userName);
        et_userName.setText(LauncherPrefs.getUserName(context));

        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.to_access_network_devices));
        builder.setView(view);
        // Click handling is attached after show() so the dialog stays open on invalid input
        builder.setPositiveButton("Done", (dialog, which) -> {
        });
        builder.setNegativeButton("Cancel", (dialogInterface, which) -> {
            // While the show-user-dialog flag is still set, cancelling opens NetworkAccessDialog
            // with true and the same callback.
            if (LauncherPrefs.getIsShowUserDialog(context)) {
                new NetworkAccessDialog(context, true, deviceNameCallback).showDialog();
            }
            LauncherUtils.hideSoftKeyboard(context, et_userName);
            dialogInterface.cancel();
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The button exists only after show(). Replacing its listener here overrides the builder's
        // close-on-click, so empty input keeps the dialog open with an error.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {

            if (!et_userName.getText().toString().isEmpty()) {

                String sUserName = et_userName.getText().toString();

                // Clearing the flag means later cancels no longer open NetworkAccessDialog.
                LauncherPrefs.setIsShowUserDialog(context, false);
                LauncherPrefs.setUserName(context, sUserName);

                if (ExplorerFragment.httpServer != null) {

                    List<PathInfo> pathInfos = new AppRepository().getAll();

                    // Each stored path is followed by a comma, so paths /a and /b give "/a,/b,".
                    // An empty repository gives an empty string.
                    String paths = "";
                    for (int i = 0; i < pathInfos.size(); i++) {
                        paths = paths.concat(pathInfos.get(i).path + ",");
                    }

                    if (ExplorerFragment.httpServer != null) {
                        ExplorerFragment.httpServer.setPaths(paths);
                    } else {
                        ExplorerFragment.httpServer = new HttpServer(context, paths);
                    }

                }

                if (deviceNameCallback != null) {
                    deviceNameCallback.onSuccess();
                }

                LauncherUtils.hideSoftKeyboard(context, et_userName);
                alertDialog.cancel();

            } else {
                et_userName.setError("Enter Name");
            }

        });

        // Fires after either button's cancel(). The instanceof check lets hosts other than
        // MainActivity use this dialog.
        alertDialog.setOnDismissListener(dialog -> {
            if (context instanceof MainActivity) {
                ((MainActivity) context).setFlags();
            }
        });

    }

}
