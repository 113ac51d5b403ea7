package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its methods; the SDK 35
 * the tests run on lacks it, and without it the shadow, and so WallpaperManager, cannot load.
 * Nothing calls it on SDK 35.
 */
public class WallpaperDescription {
}
