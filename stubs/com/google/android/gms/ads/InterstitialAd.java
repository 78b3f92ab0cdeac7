// Stand-in for the ads SDK's interstitial, which is not served here: a load completes at once,
// and show() shows nothing, clears the ad and tells the listener that it was closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Closes synchronously; the SDK calls onAdClosed later.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
