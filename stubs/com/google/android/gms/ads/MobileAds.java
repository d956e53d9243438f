/* Stand-in for Google Mobile Ads (not served here): no ad network is reachable, so no ad loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the real call initializes the SDK with appId.
     */
    public static void initialize(Context context, String appId) {
    }
}
