/*
 * Test host stand-in, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this class of
 * Android 16 in its method signatures, and the SDK 35 jar the tests run on lacks it, so without it
 * WallpaperManager cannot load under Robolectric. Nothing creates or reads one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
