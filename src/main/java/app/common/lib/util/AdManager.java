package app.common.lib.util;

import android.content.Context;

import com.google.android.gms.ads.i_2;

/**
 * Holds the one interstitial ad of the app; show() shows it once it has loaded, else asks for one.
 */
public class AdManager {

    private static i_2 interstitialAd;

    public AdManager(Context context, String adUnitId) {
        if (interstitialAd == null) {
            interstitialAd = new i_2(context.getApplicationContext(), adUnitId);
        }
    }

    /** The interstitial ad, or null before the first AdManager is made. */
    public static i_2 getInterstitialAd() {
        return interstitialAd;
    }

    public void show() {
        if (interstitialAd.a()) {
            interstitialAd.c();
        } else {
            interstitialAd.b();
        }
    }
}
