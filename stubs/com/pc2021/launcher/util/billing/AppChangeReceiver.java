// Part of the in-app billing stand-in (see IabHelper here: the store is not here): the receiver
// registered for the store's purchases-updated broadcast; each broadcast it gets is passed to its
// listener.
package com.pc2021.launcher.util.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppChangeReceiver extends BroadcastReceiver {

    public interface ThemeChangeListener {
        void receivedBroadcast();
    }

    private final ThemeChangeListener listener;

    public AppChangeReceiver(ThemeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.receivedBroadcast();
    }
}
