// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures, and
// SDK 35's android-all lacks it, so WallpaperManager could not load in tests. The empty class lets it.
package android.app.wallpaper;

/**
 * Must keep this package and name; the classes load without it having any members.
 */
public final class WallpaperDescription {
}
