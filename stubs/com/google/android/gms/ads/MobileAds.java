/* Stand-in for Google Mobile Ads (play-services-ads), which is an ad service and is not served: only the members
 * the app calls. It serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start here: the listener is told at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called inside initialize, unlike the library.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
