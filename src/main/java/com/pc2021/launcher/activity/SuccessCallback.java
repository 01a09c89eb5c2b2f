/*
 * Holds a MainActivity; onSuccess accepts any result object and ignores it.
 */
package com.pc2021.launcher.activity;

class SuccessCallback {
    final MainActivity activity;

    SuccessCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Object result) {
    }
}
