/* Stand-in for the Facebook Audience Network SDK (not served here): no ad network is reachable, so no ad loads. */
package com.facebook.ads;

import android.content.Context;

/** Never loaded, so never shown. */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, so no callback ever fires, unlike in the real SDK.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
