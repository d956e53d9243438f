/* Stand-in for Google Mobile Ads (not served here): no ad network is reachable, so no ad loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded, so never shown. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so onAdLoaded and onAdFailedToLoad never fire here.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
