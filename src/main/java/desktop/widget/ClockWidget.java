package desktop.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Desktop widget with the time and the date; its clocks follow the system time by themselves.
 */
public class ClockWidget extends LinearLayout {

    public ClockWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_clock, this, true);
    }

    public View getViewContainer() {
        return this;
    }
}
