/*
 * Lets the launcher fire system global actions through an accessibility service. A local receiver,
 * registered from onCreate to onDestroy, passes the int "action" extra to performGlobalAction.
 * Nothing happens unless the user has enabled the service, which
 * LauncherUtils.isAccessibilityServiceEnabled can test.
 */
package com.pc2021.launcher.services;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Accessibility service that opens the system power dialog. The taskbar power button sends the
 * local ACCESSIBILITY_ACTION broadcast with the global action in the "action" extra.
 */
public class PowerMenuService extends AccessibilityService {
    private static final String ACCESSIBILITY_ACTION = "com.windows10.winlauncher.pclauncher.compuer.launcher.ACCESSIBILITY_ACTION";

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no "action" extra the power dialog opens, and the boolean result of
            // performGlobalAction is dropped.
            performGlobalAction(intent.getIntExtra("action", GLOBAL_ACTION_POWER_DIALOG));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionReceiver, new IntentFilter(ACCESSIBILITY_ACTION));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
