/*
 * An AdCallback holding the MainActivity it was built with; it declares no methods.
 */
package com.pc2021.launcher.activity;

import com.pc2021.launcher.ads.AdCallback;

class ActivityCallback implements AdCallback {
    final MainActivity activity;

    ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
