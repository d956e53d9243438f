/* Stand-in for the Facebook Audience Network SDK (not served here): no ad network is reachable, so no ad loads. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
