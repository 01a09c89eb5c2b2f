/*
 * Only holds the MainActivity it was built with; it declares no methods.
 */
package com.pc2021.launcher.activity;

class ActivityHolder {
    final MainActivity activity;

    ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
