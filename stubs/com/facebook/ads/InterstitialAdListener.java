// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no network; ads load at once.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
