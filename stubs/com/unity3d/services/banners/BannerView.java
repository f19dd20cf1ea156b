// Stand-in for the Unity Ads SDK, which is not rebuilt here: no network; ads load at once.
// The banner is a placeholder text view; it reports loaded to its listener after load returns.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class BannerView extends TextView {

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView bannerAdView);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        setContentDescription(placementId);
        // Only the height is applied, in dp; the SDK sizes the banner by both width and height.
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Unity banner");
            setBackgroundColor(Color.LTGRAY);
            if (listener != null) {
                listener.onBannerLoaded(this);
            }
        });
    }
}
