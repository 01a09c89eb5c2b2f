// Stand-in for com.google.android.gms.ads.AdListener (the ad service is not here): its callbacks
// are empty and nothing calls them.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
