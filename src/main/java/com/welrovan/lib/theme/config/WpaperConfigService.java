package com.welrovan.lib.theme.config;

import android.content.Intent;

import java.io.File;

/**
 * Keeps the wallpaper config, wallpaper_cfg.json of the config address (see WallpaperConfig), and
 * tells the app's wallpaper screen when a new one is kept.
 */
public class WpaperConfigService extends ConfigService {
    public static final int jobId = 1002;

    public WpaperConfigService() {
        super("wallpaper_cfg.json", "extra_wallpaper_version");
    }

    @Override
    protected File configFile() {
        // Needs StoragePaths.init to have set WallpaperConfig.dir first.
        return new File(WallpaperConfig.dir + "wallpaper_cfg");
    }

    @Override
    protected void onConfigSaved() {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(new Intent("WALLPAPER_ONLINE_ACTION").setPackage(getPackageName()));
    }
}
