/*
 * Fills the shared meter layout with a storage title. At construction, and on each
 * updateStorageWidget call, it sets the bar to the used share of the external storage volume and
 * the text to free-of-total sizes.
 */
package desktop.widget;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Desktop widget with the free and the total space of the device storage, from StatFs.
 */
public class StorageWidget extends LinearLayout {

    private final ProgressBar pb_used;
    private final TextView tv_value;

    public StorageWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_meter, this, true);
        ((TextView) findViewById(R.id.tv_widget_title)).setText(R.string.desktop_widget_storage);
        pb_used = findViewById(R.id.pb_widget);
        tv_value = findViewById(R.id.tv_widget_value);
        updateStorageWidget();
    }

    public void updateStorageWidget() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long total = statFs.getTotalBytes();
            long free = statFs.getAvailableBytes();
            // Available bytes count as free, so used is total minus available: 64 GB total with 16
            // GB available gives 75. A zero total shows 0 instead of dividing by zero.
            pb_used.setProgress(total > 0 ? (int) ((total - free) * 100 / total) : 0);
            tv_value.setText(getContext().getString(R.string.desktop_free_of, Formatter.formatFileSize(getContext(), free),
                    Formatter.formatFileSize(getContext(), total)));
        } catch (IllegalArgumentException e) {
            // StatFs throws IllegalArgumentException when the path can't be queried; the views
            // then keep their previous values.
            e.printStackTrace();
        }
    }

    public View getViewContainer() {
        return this;
    }
}
