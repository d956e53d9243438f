/* Stand-in for Google's consent SDK (not served here): with no server, the status is unknown and so is the location. */
package com.google.ads.consent;

/**
 * Only UNKNOWN exists here; the real enum also has PERSONALIZED and NON_PERSONALIZED.
 */
public enum ConsentStatus {
    UNKNOWN
}
