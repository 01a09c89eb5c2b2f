/*
 * Shows read-only properties of the hidden recycle bin directory from LauncherUtils: item counts,
 * total size in megabytes and the last modified date. The text views are filled only when the
 * directory exists; otherwise the layout's own text stays. The single OK button closes the dialog,
 * and dismissal calls MainActivity.setFlags, so the context must be a MainActivity.
 */
package com.pc2021.launcher.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.io.File;
import java.text.NumberFormat;

public class RecycleBinDialog {

    private final Context context;
    /**
     * Always prints exactly two decimals with locale grouping; for example 1.5 becomes "1.50".
     */
    private final NumberFormat formatter;

    public RecycleBinDialog(Context context) {
        this.context = context;
        // Built once in the constructor and reused on each showDialog call.
        formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
    }

    @SuppressLint("InflateParams")
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Recycle Bin Properties");
        View promptsView = LayoutInflater.from(context).inflate(R.layout.recycle_bin_properties_layout, null);

        File trashDir = LauncherUtils.getHiddenRecycleBin();
        if (trashDir.exists()) {
            // The static files and folders counters in LauncherUtils are zeroed just before
            // dirInfo walks the bin directory.
            LauncherUtils.files = 0;
            LauncherUtils.folders = 0;
            // dirInfo supplies the contents text. The size line divides dirSize bytes by 1048576
            // (1024 times 1024); for example 3145728 bytes shows as "3.00 MB".
            String s = LauncherUtils.dirInfo(trashDir);
            ((TextView) promptsView.findViewById(R.id.tv_total_items)).setText("Contains: " + s);
            ((TextView) promptsView.findViewById(R.id.tv_total_size)).setText("Total Size: " + formatter.format(LauncherUtils.dirSize(trashDir) / 1048576f) + " MB");
            ((TextView) promptsView.findViewById(R.id.tv_last_modified)).setText("Last Modified: " + DateFormat.getDateFormat(context).format(trashDir.lastModified()));
        }


        alertDialogBuilder.setView(promptsView);
        // Not cancelable, so only OK closes the dialog.
        alertDialogBuilder.setCancelable(false)
                .setIcon(R.drawable.recycle_bin)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Set after show(); the cancel() from OK triggers dismiss and so reaches setFlags.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                ((MainActivity) context).setFlags();
            }
        });
    }
}
