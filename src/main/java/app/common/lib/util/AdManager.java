package app.common.lib.util;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one interstitial ad of the app; show() shows it once it has loaded, else asks for one.
 */
public class AdManager {

    /**
     * Static, so all instances share one ad; the first constructor's ad unit wins and later ones
     * are ignored.
     */
    private static InterstitialAd interstitialAd;

    public AdManager(Context context, String adUnitId) {
        if (interstitialAd == null) {
            // The application context keeps this static field from holding an activity.
            interstitialAd = new InterstitialAd(context.getApplicationContext(), adUnitId);
        }
    }

    /** The interstitial ad, or null before the first AdManager is made. */
    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void show() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
        }
    }
}
