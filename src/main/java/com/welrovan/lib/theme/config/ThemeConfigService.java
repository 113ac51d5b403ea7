package com.welrovan.lib.theme.config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Keeps the theme config, theme_cfg.json of the config address: {"version": n, "themes":
 * [{"name": ..., "package": ...}, ...]}.
 */
public class ThemeConfigService extends ConfigService {
    public static final int jobId = 1001;

    public ThemeConfigService() {
        // The name is both the address fetched relative to config_address and the log tag. The
        // version key names both the intent extra and the preference.
        super("theme_cfg.json", "extra_theme_version");
    }

    static File file(Context context) {
        return new File(context.getFilesDir(), "theme_cfg");
    }

    @Override
    protected File configFile() {
        return file(this);
    }

    /** The themes of the kept config; none while no config is kept. */
    public static JSONArray themes(Context context) {
        try {
            // With nothing kept, FileInputStream throws FileNotFoundException, an IOException,
            // which gives the empty list. read closes the stream.
            String config = new String(read(new FileInputStream(file(context))), "UTF-8");
            JSONArray themes = new JSONObject(config).optJSONArray("themes");
            return themes != null ? themes : new JSONArray();
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }
}
