/*
 * Holds a MainActivity; onStateUpdate accepts any state object and does nothing with it.
 */
package com.pc2021.launcher.activity;

class StateUpdateListener {
    final MainActivity activity;

    StateUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onStateUpdate(Object state) {
    }
}
