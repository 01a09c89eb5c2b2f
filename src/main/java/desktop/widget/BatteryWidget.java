/*
 * Shows the battery percentage in a progress bar and a text line with the charging state. The
 * constructor inflates the meter layout and reads the latest battery broadcast once; batteryInfo
 * turns any battery Intent into the two displayed values, so it can be called again with later
 * broadcasts.
 */
package desktop.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Desktop widget with the battery level and whether the device is charging, read from the
 * battery broadcast.
 */
public class BatteryWidget extends LinearLayout {

    private final ProgressBar pb_level;
    private final TextView tv_value;

    public BatteryWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_meter, this, true);
        ((TextView) findViewById(R.id.tv_widget_title)).setText(R.string.desktop_widget_battery);
        pb_level = findViewById(R.id.pb_widget);
        tv_value = findViewById(R.id.tv_widget_value);
        // The battery broadcast is sticky, so its last value is there right away.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            batteryInfo(batteryIntent);
        }
    }

    /**
     * Public so that later battery broadcasts can refresh the display; it reads only level, scale
     * and status from the Intent.
     */
    public void batteryInfo(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A missing level (-1) or a zero scale returns early, leaving the previous values on
        // screen and avoiding a division by zero.
        if (level < 0 || scale <= 0) {
            return;
        }
        // Integer division truncates: level 45 of scale 50 gives 90, and level 2 of scale 3 gives
        // 66.
        int percent = level * 100 / scale;
        pb_level.setProgress(percent);
        int state;
        // Full is tested before charging, and every other status, unknown included, is shown as
        // not charging.
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            state = R.string.desktop_battery_full;
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            state = R.string.desktop_battery_charging;
        } else {
            state = R.string.desktop_battery_not_charging;
        }
        tv_value.setText(percent + "% - " + getContext().getString(state));
    }

    public View getViewContainer() {
        return this;
    }
}
