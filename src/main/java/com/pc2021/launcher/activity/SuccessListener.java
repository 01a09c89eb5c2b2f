/*
 * Holds a MainActivity; its onSuccess, like SuccessCallback's, accepts any result and ignores it.
 */
package com.pc2021.launcher.activity;

class SuccessListener {
    final MainActivity activity;

    SuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Object result) {
    }
}
