// Stand-in for the ad SDK's interstitial ad (not the real SDK): no ad network is reached here, so
// an ad never loads and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String adUnitId) {
    }

    /** Asks for an ad; the stand-in has none to give. */
    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
