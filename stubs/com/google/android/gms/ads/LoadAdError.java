// Stand-in for com.google.android.gms.ads.LoadAdError (the ad service is not here): a plain type.
package com.google.android.gms.ads;

public class LoadAdError {
}
