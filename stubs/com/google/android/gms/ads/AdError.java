/* Stand-in for Google Mobile Ads (play-services-ads), which is an ad service and is not served: only the members
 * the app calls. It serves no ad. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
