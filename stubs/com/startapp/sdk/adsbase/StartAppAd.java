// Stand-in for the StartApp SDK, which is not rebuilt here: no network; ads load at once.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /**
     * Empty here; the SDK turns off its splash ad.
     */
    public static void disableSplash() {
    }

    /** Shows the interstitial, which at once reports itself shown and closed. */
    public boolean showAd() {
        Log.d("StartAppAd", "interstitial shown, then closed");
        return true;
    }
}
