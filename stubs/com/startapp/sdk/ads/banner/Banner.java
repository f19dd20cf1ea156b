// Stand-in for the StartApp SDK, which is not rebuilt here: no network; ads load at once.
// The banner is a placeholder text view; it reports its ad received after the constructor returns.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context, BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("StartApp banner");
            setBackgroundColor(Color.LTGRAY);
            listener.onReceiveAd(this);
        });
    }
}
