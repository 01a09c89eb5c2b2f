package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.listener.DeviceNameCallback;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Tells that the devices on the network reach this one by its device name. After the name was
 * refused (fromDeviceName) it offers the name dialog again, with the same callback, or goes on
 * without a name.
 */
public class NetworkAccessDialog {

    private final Activity context;
    private final boolean fromDeviceName;
    private final DeviceNameCallback deviceNameCallback;

    public NetworkAccessDialog(Activity context, boolean fromDeviceName, DeviceNameCallback deviceNameCallback) {
        this.context = context;
        this.fromDeviceName = fromDeviceName;
        this.deviceNameCallback = deviceNameCallback;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(context.getString(R.string.network_access_title));
        builder.setMessage(context.getString(R.string.network_access_message));
        builder.setCancelable(false);
        if (fromDeviceName) {
            builder.setPositiveButton("Enter Name", (dialog, which) -> new DeviceNameDialog(context, deviceNameCallback).showDialog());
            builder.setNegativeButton("Continue", (dialog, which) -> {
                if (deviceNameCallback != null) {
                    deviceNameCallback.onSuccess();
                }
            });
        } else {
            builder.setPositiveButton("OK", (dialog, which) -> dialog.cancel());
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // context may be any Activity, as for DeviceNameDialog.
        alertDialog.setOnDismissListener(dialog -> {
            if (context instanceof MainActivity) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
