package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its methods, and SDK 35's android-all lacks it, so WallpaperManager can't load without it.
 */
public class WallpaperDescription {
}
