/*
 * Shows wallpapers read from configuration files under WallpaperConfig.dir, and opens a cropper
 * screen for the one tapped. The constructor gives the adapter the same wallpapers list that
 * loadWallpapers clears and refills, so refresh notifies the adapter after reloading. The main
 * config is read first. Only when it has text is a list parsed: from the main config, or on fold
 * devices from a separate fold config.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import com.s9launcher.galaxy.launcher.R;
import com.s9launcher.galaxy.launcher.databinding.WallpaperOnlineBinding;
import com.welrovan.lib.theme.config.WallpaperConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

import util.FoldUtils;
import util.IoUtils;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {

    public final Context context;

    public final WallpaperOnlineBinding binding;

    public final ArrayList wallpapers = new ArrayList();

    public WallpaperAdapter adapter;

    public WallpaperOnLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperOnLineView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);

        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.play_wallpaper_online_view, this, true);
        binding.listView.setOnItemClickListener(this);
        adapter = new WallpaperAdapter(context, wallpapers);
        binding.listView.setAdapter(adapter);
    }

    public final void loadWallpapers() {
        wallpapers.clear();
        String path = WallpaperConfig.dir;
        BufferedReader reader = null;
        FileInputStream is = null;
        String value = "";
        // When opening fails, is stays null and value stays empty, so the visibility update below
        // is skipped and the view keeps its previous state.
        try {
            is = new FileInputStream(WallpaperConfig.dir + "wallpaper_cfg");
        } catch (Exception e) {
            // a missing config leaves the list empty
        }

        if (is != null) {
            try {
                reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so a config split over lines must still
                    // parse once concatenated.
                    buffer.append(line);
                }
                value = buffer.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                IoUtils.closeQuietly(is);
            }
        }
        if (!TextUtils.isEmpty(value)) {
            // foldable devices use their own wallpaper list
            if (folded || FoldUtils.isFolded() || FoldUtils.isFoldDevice()) {
                // path starts as the directory, so this builds the directory plus the fold file
                // name, the same way the main config path is built.
                path = path + "fold_wallpaper_cfg.txt";

                StringBuilder sb = new StringBuilder();
                // Unlike the main config, this reader uses the platform default charset.
                try (FileInputStream fis = new FileInputStream(path);
                     BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String content = new String(sb);
                // An empty or unreadable fold config adds nothing, even though the main config had
                // content, because the main value is not used in this branch.
                if (!TextUtils.isEmpty(content)) {
                    wallpapers.addAll(WallpaperConfig.parse(content));
                }
            } else {
                wallpapers.addAll(WallpaperConfig.parse(value));
            }
            // Hides the whole view when parsing yielded no wallpapers, and shows it otherwise.
            binding.root.setVisibility(IoUtils.isNotEmpty(wallpapers) ? VISIBLE : GONE);
        }
    }

    public static boolean folded;

    public boolean enabled = true;

    public final void refresh() {
        loadWallpapers();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WallpaperCropperActivity.class);
        // The tapped row's tag must be Serializable or this cast throws. The next line also needs
        // the view to be hosted in an Activity, which receives the result under request code 1.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }
}
