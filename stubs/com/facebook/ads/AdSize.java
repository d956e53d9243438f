/* Stand-in for the Facebook Audience Network SDK (not served here): no ad network is reachable, so no ad loads. */
package com.facebook.ads;

/**
 * Only BANNER_HEIGHT_50 exists here; the real SDK offers other sizes too.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
