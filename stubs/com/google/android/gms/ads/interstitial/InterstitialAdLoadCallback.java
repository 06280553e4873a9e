/* Stand-in for Google Mobile Ads (play-services-ads), which is an ad service and is not served: only the members
 * the app calls. It serves no ad. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
