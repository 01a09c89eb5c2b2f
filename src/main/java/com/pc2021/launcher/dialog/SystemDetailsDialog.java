/*
 * Gathers device facts into a read-only properties dialog: CPU architecture, Android release,
 * maker and model, screen resolution, installed RAM, physical screen size and battery capacity.
 * Values come from system properties, Build, ActivityManager and LauncherUtils helpers. The two
 * fractional figures share one NumberFormat fixed at two decimals. Closing with OK triggers
 * setFlags on the host, so the context must be a MainActivity.
 */
package com.pc2021.launcher.dialog;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.text.NumberFormat;

public class SystemDetailsDialog {

    private final Context context;
    /**
     * Built for the default locale, so the decimal separator follows device settings.
     */
    private final NumberFormat formatter;

    public SystemDetailsDialog(Context context) {
        this.context = context;
        formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
    }

    /**
     * If ActivityManager is unavailable, the RAM row keeps whatever text the layout gives it.
     */
    private void memoryInfo(TextView textView) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            // totalMem is in bytes, and dividing by 2^30 gives gibibytes. For example, 4294967296
            // bytes prints as 4.00 GB.
            String sRam = "Installed Memory (RAM): " + formatter.format(mi.totalMem / 1073741824.0f) + " GB";
            textView.setText(sRam);
        }

    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("System Details");
        View view = LayoutInflater.from(context).inflate(R.layout.this_pc_properties_layout, null);

        TextView tv_arch = view.findViewById(R.id.tv_processor);
        String sCpuArch = "CPU Architecture: " + System.getProperty("os.arch");
        tv_arch.setText(sCpuArch);

        TextView tv_android = view.findViewById(R.id.tv_android);
        String sAndroid = "Android: " + Build.VERSION.RELEASE;
        tv_android.setText(sAndroid);

        TextView tv_model = view.findViewById(R.id.tv_model);
        String sModel = "Model: " + Build.MANUFACTURER + " " + Build.MODEL;
        tv_model.setText(sModel);

        TextView tv_resolution = view.findViewById(R.id.tv_resolution);
        String sResolution = "Screen Resolution: " + LauncherUtils.getHeightOrWidth(context, false) + " x " + LauncherUtils.getHeightOrWidth(context, true);
        tv_resolution.setText(sResolution);

        memoryInfo(view.findViewById(R.id.tv_ram));

        // A non-positive size hides the row rather than printing zero. screenSize is called once
        // for the test and again for display.
        if (LauncherUtils.screenSize(context) > 0) {
            String sScreenSize = "Screen Size: " + formatter.format(LauncherUtils.screenSize(context)) + " Inch";
            TextView tv_screen = view.findViewById(R.id.tv_screen);
            tv_screen.setText(sScreenSize);
        } else {
            view.findViewById(R.id.tv_screen).setVisibility(View.GONE);
        }

        // The int cast drops the fraction, so 4000.7 prints as 4000 mAh.
        String sBattery = "Battery: " + (int) LauncherUtils.batteryCapacity(context) + " mAh";
        TextView tv_battery = view.findViewById(R.id.tv_battery);
        tv_battery.setText(sBattery);

        builder.setView(view);
        // Not cancelable, so back presses and outside taps cannot close it; only OK does.
        builder.setCancelable(false)
                .setIcon(R.drawable.this_pc)
                .setPositiveButton("OK", (dialog, id) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(dialog -> ((MainActivity) context).setFlags());

    }

}
