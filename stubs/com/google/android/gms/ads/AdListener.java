// Stand-in for the ad service's AdListener (not served here): callbacks that do nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Only two callbacks here; the real class also reports load failures and opens.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
