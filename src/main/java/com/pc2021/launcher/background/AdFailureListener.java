/*
 * Ad listener that, when an ad fails to load, removes every child view from the ad container it
 * was given, so no failed ad view is left there.
 */
package com.pc2021.launcher.background;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdFailureListener extends AdListener {

    final BackgroundSelection backgroundSelection;

    final LinearLayout adContainer ;

    AdFailureListener(BackgroundSelection backgroundSelection, LinearLayout adContainer) {
        this.backgroundSelection = backgroundSelection;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        adContainer.removeAllViews();
    }

}
