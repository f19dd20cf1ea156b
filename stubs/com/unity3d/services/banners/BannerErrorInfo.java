// Stand-in for the Unity Ads SDK, which is not rebuilt here: no network; ads load at once.
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
