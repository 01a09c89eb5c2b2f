/*
 * Fills the shared meter layout with a RAM title, then reads ActivityManager.MemoryInfo once at
 * construction to set the bar to the used percentage and the text to free-of-total sizes.
 * memoryInfo can be called again with any Context to refresh both views.
 */
package desktop.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Desktop widget with the memory in use and the memory free, from ActivityManager.MemoryInfo.
 */
public class RamWidget extends LinearLayout {

    private final ProgressBar pb_used;
    private final TextView tv_value;

    public RamWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_meter, this, true);
        ((TextView) findViewById(R.id.tv_widget_title)).setText(R.string.desktop_widget_ram);
        pb_used = findViewById(R.id.pb_widget);
        tv_value = findViewById(R.id.tv_widget_value);
        memoryInfo(context);
    }

    public void memoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // A zero total would divide by zero below, so the views keep what they showed before.
        if (mi.totalMem <= 0) {
            return;
        }
        // Used share in whole percent, computed in long arithmetic before the int cast: totalMem
        // 4,000,000,000 and availMem 1,000,000,000 give 3,000,000,000 * 100 / 4,000,000,000 = 75.
        pb_used.setProgress((int) ((mi.totalMem - mi.availMem) * 100 / mi.totalMem));
        tv_value.setText(context.getString(R.string.desktop_free_of, Formatter.formatFileSize(context, mi.availMem),
                Formatter.formatFileSize(context, mi.totalMem)));
    }

    public View getViewContainer() {
        return this;
    }
}
