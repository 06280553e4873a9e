/* Stand-in for Google Mobile Ads (play-services-ads), which is an ad service and is not served: only the members
 * the app calls. It serves no ad. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
