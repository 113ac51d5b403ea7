package util;

import android.content.Context;

import com.welrovan.lib.theme.config.WallpaperConfig;

import java.io.File;

/** Where the app keeps its files; set from the application's storage when it starts. */
public class StoragePaths {
    /** The wallpapers: thumb/ their thumbnails, Net/ the fetched images, Cache/ the rest. */
    public static String wallpaperDir;

    /**
     * Must run before any wallpaper path is built. Until then both fields are null.
     */
    public static void init(Context context) {
        // getFilesDir has no trailing separator, so one is added to both paths.
        wallpaperDir = context.getFilesDir() + "/wallpaper/";
        WallpaperConfig.dir = context.getFilesDir() + File.separator;
    }
}
