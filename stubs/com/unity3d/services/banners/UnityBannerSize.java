// Stand-in for the Unity Ads SDK, which is not rebuilt here: no network; ads load at once.
package com.unity3d.services.banners;

public class UnityBannerSize {

    final int width, height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
