// Stand-in for the ad service's interstitial (not served here): show() on a loaded ad draws nothing
// and afterwards, on the main thread, tells the listener onAdClosed, as a person closing it would.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final LocalAd ad = new LocalAd();

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the real class needs this id before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        ad.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ad.load();
    }

    public boolean isLoaded() {
        return ad.loaded;
    }

    public void show() {
        if (!ad.loaded) {
            return;
        }
        ad.loaded = false;
        ad.mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (ad.listener != null) {
                    ad.listener.onAdClosed();
                }
            }
        });
    }
}
