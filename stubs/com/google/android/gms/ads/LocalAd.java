// Stand-in for the ad service (not served here), with no network: loadAd serves a blank local ad
// later on the main thread and then tells the listener onAdLoaded.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class LocalAd {
    final Handler mainThread = new Handler(Looper.getMainLooper());
    AdListener listener;
    boolean loaded;

    /**
     * This load always succeeds, while real loads can fail.
     */
    void load() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
