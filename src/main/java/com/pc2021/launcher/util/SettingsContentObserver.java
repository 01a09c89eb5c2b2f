package com.pc2021.launcher.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Registered by MainActivity on the system settings, where the volume levels live: on each change
 * it redraws the taskbar volume icon.
 */
public class SettingsContentObserver extends ContentObserver {
    private final Activity context;
    private final ImageView iv_volume;

    public SettingsContentObserver(Activity context, Handler handler, ImageView iv_volume) {
        super(handler);
        this.context = context;
        this.iv_volume = iv_volume;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LauncherUtils.setSoundLevel(context, iv_volume);
    }
}
