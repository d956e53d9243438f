/* Stand-in for Google Mobile Ads (not served here): no ad network is reachable, so no ad loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that stays a plain bar (its layout background): nothing is ever drawn into it. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request is ignored and nothing loads; the real AdView fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
