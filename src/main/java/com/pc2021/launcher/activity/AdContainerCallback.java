/*
 * An AdCallback that keeps the MainActivity and the ad container layout it is given; it declares
 * no methods of its own.
 */
package com.pc2021.launcher.activity;

import android.widget.LinearLayout;

import com.pc2021.launcher.ads.AdCallback;

class AdContainerCallback implements AdCallback {
    final MainActivity activity;
    final LinearLayout adContainer;

    AdContainerCallback(MainActivity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }
}
