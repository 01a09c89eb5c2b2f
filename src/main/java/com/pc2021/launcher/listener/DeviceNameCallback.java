package com.pc2021.launcher.listener;

/**
 * Told by DeviceNameDialog (and NetworkAccessDialog) that a device name was saved.
 */
public interface DeviceNameCallback {
    void onSuccess();
}
