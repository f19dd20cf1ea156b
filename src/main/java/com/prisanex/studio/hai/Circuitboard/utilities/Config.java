/*
 * Holds app-wide settings as mutable static fields that other classes read directly, so a change
 * takes effect on the next read, as HomeTest does with the SHOW_ flags.
 */
package com.prisanex.studio.hai.Circuitboard.utilities;

/** The app's settings. The ad ids are placeholders: the ad SDKs here are stand-ins (stubs/). */
public class Config {

    /**
     * HomeTest turns all three off and expects an item's count bar, lyt_view_download, to be
     * hidden after the grid rebinds.
     */
    public static boolean SHOW_FAVORITE = true;
    public static boolean SHOW_VIEW_COUNT = true;
    public static boolean SHOW_DOWNLOAD_COUNT = true;
    public static boolean ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = false;

    // ads: AD_STATUS "on" or "off"; AD_TYPE "admob", "fan", "startapp", anything else is Unity
    public static String AD_STATUS = "on";
    public static String AD_TYPE = "admob";
    public static boolean BANNER_ON_IMAGE_SLIDER = true;
    public static boolean INTERSTITIAL_ON_IMAGE_SLIDER = true;
    public static String ADMOB_BANNER_UNIT_ID = "admob-banner-unit-id";
    public static String ADMOB_INTERSTITIAL_UNIT_ID = "admob-interstitial-unit-id";
    public static String FAN_BANNER_UNIT_ID = "fan-banner-unit-id";
    public static String FAN_INTERSTITIAL_UNIT_ID = "fan-interstitial-unit-id";
    public static String STARTAPP_APP_ID = "startapp-app-id";
    public static String UNITY_GAME_ID = "unity-game-id";
    public static String UNITY_BANNER_PLACEMENT_ID = "unity-banner-placement";
    public static String UNITY_INTERSTITIAL_PLACEMENT_ID = "unity-interstitial-placement";

    // Raised when a favourite changes; the wallpaper list redraws its stars and lowers it
    public static boolean NotifyAdapter = false;
}
