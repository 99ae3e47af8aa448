// Stand-in for the ad SDK's interstitial ad (not the real SDK): no ad network is reached here, so
// an ad never loads and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class i_2 {

    public i_2(Context context, String adUnitId) {
    }

    /** Asks for an ad; the stand-in has none to give. */
    public void b() {
    }

    /** Whether an ad has loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void c() {
    }
}
