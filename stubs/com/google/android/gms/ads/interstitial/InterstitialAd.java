/* Stand-in for Google Mobile Ads (play-services-ads), which is an ad service and is not served: only the members
 * the app calls. It serves no ad. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** No ad is ever served: load reports onAdFailedToLoad. */
public abstract class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Fails inside load, unlike the library's asynchronous reply.
        loadCallback.onAdFailedToLoad(new LoadAdError("No ad to show."));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdFailedToShowFullScreenContent(new AdError("No ad to show."));
        }
    }
}
