// Stand-in for the StartApp SDK, which is not rebuilt here: no network; ads load at once.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /**
     * Empty here; the SDK initializes itself with appId.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
