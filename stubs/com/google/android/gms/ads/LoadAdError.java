// Stand-in for the AdMob SDK (Google Mobile Ads), which is not rebuilt here: no network; ads load at once.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
