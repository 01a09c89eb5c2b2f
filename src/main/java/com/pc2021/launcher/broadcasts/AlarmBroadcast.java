package com.pc2021.launcher.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Fired by the alarm that MainActivity.startAlarm sets one day after a promoted app was installed:
 * it ends the ad-free day by turning "isAdEnabled" back on.
 */
public class AlarmBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean("isAdEnabled", true).apply();
    }
}
