package com.welrovan.lib.theme.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The wallpaper config, kept in dir (wallpaper_cfg; fold_wallpaper_cfg.txt on foldable devices):
 * {"version": n, "wallpapers": [{"name": ..., "thumb": ..., "image": ...}, ...]}, thumb and image
 * being addresses relative to the config address, or full URLs.
 */
public class WallpaperConfig {
    /** Set by util.StoragePaths; ends with a separator. */
    public static String dir;

    /** One online wallpaper. */
    public static class Wallpaper implements Serializable {
        public final String name;
        public final String thumb;
        public final String image;

        /**
         * Missing keys become empty strings, not null.
         */
        Wallpaper(JSONObject json) {
            name = json.optString("name");
            thumb = json.optString("thumb");
            image = json.optString("image");
        }
    }

    /** The wallpapers of a config; none when it is not a config. */
    public static ArrayList<Wallpaper> parse(String config) {
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        try {
            // A missing wallpapers array or a non-object entry throws, and then the whole list is
            // dropped, not only the bad entry.
            JSONArray items = new JSONObject(config).getJSONArray("wallpapers");
            for (int i = 0; i < items.length(); i++) {
                wallpapers.add(new Wallpaper(items.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Cleared so that a failure part way through yields no wallpapers rather than the ones
            // read before it.
            wallpapers.clear();
        }
        return wallpapers;
    }
}
