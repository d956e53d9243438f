/* Stand-in for the StartApp SDK (not served here): no ad network is reachable, so no ad is displayed. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
