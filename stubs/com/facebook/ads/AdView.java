/* Stand-in for the Facebook Audience Network SDK (not served here): no ad network is reachable, so no ad loads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: loadAd reports an error to the listener. */
public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * placementId and adSize are ignored here; the real AdView requests an ad for them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void loadAd() {
        if (listener != null) {
            // The error is reported at once, on the calling thread, with no network request.
            listener.onError(this, new AdError());
        }
    }
}
