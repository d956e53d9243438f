/* Stand-in for the StartApp SDK (not served here): no ad network is reachable, so no ad is displayed. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing here; the real call initializes the SDK with appId.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
