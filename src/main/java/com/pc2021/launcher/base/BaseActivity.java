package com.pc2021.launcher.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pc2021.launcher.network.NetInfo;
import com.pc2021.launcher.prefs.PrefsHelper;

/**
 * Holds the preferences (prefs) and the network the device is on (net), and calls setInfo() when
 * the network is first known and again on each connectivity change while it is known.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected SharedPreferences prefs;
    protected NetInfo net;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetwork();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PrefsHelper.getPrefs(this);
        updateNetwork();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /** Called with net set to the current network. */
    protected void setInfo() {
    }

    private void updateNetwork() {
        NetInfo current = NetInfo.find();
        if (current != null) {
            net = current;
            setInfo();
        }
    }
}
