// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no network; ads load at once.
// The banner is a placeholder text view; it reports loaded to its listener after loadAd returns.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setContentDescription(placementId);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        // Only posts to the main looper, so loading never fails, whereas the SDK requests the ad
        // over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Audience Network banner");
            setBackgroundColor(Color.LTGRAY);
            config.adListener.onAdLoaded(this);
        });
    }

    public static class AdViewLoadConfig {
        AdListener adListener;

        public AdViewLoadConfig withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
