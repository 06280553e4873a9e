/* Stand-in for Google Mobile Ads (play-services-ads), which is an ad service and is not served: only the members
 * the app calls. It serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view where a banner would be; loadAd does nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
