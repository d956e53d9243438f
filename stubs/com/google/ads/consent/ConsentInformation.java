/* Stand-in for Google's consent SDK (not served here): with no server, the status is unknown and so is the location. */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    /**
     * This stub ignores publisherIds and answers synchronously; the real SDK asks a server and
     * replies later.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    /** No server places the user, so the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
