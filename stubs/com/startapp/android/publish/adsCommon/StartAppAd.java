/* Stand-in for the StartApp SDK (not served here): no ad network is reachable, so no ad is displayed. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /** Tells the listener at once that no ad was displayed. */
    public boolean showAd(AdDisplayListener listener) {
        // Called synchronously on every call, so a null listener throws here.
        listener.adNotDisplayed(this);
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
