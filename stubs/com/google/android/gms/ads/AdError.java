// Stand-in for the AdMob SDK (Google Mobile Ads), which is not rebuilt here: no network; ads load at once.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    /**
     * Takes only a message, whereas the SDK's AdError also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
