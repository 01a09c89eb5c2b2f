/*
 * When an ad fails to load, empties the ad container passed in at construction so no views remain
 * in it.
 */
package com.pc2021.launcher.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdFailedListener extends AdListener {
    final MainActivity activity;
    final LinearLayout adContainer;

    AdFailedListener(MainActivity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // Every child goes, whatever the error code.
        this.adContainer.removeAllViews();
    }
}
