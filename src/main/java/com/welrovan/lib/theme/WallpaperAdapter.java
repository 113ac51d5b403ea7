/*
 * Feeds online wallpapers to a list, decoding each thumbnail from local storage and fetching
 * missing ones in the background. When getView finds no thumbnail file, it asks
 * ConfigService.fetchOnce to download it and then call notifyDataSetChanged. That redraws the
 * rows, and the next getView finds the file and decodes it.
 */
package com.welrovan.lib.theme;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.s9launcher.galaxy.launcher.R;
import com.welrovan.lib.theme.config.ConfigService;
import com.welrovan.lib.theme.config.WallpaperConfig;

import java.io.File;
import java.util.List;

import util.StoragePaths;

/** Rows of online wallpapers: thumbnail and name, each row tagged with its wallpaper. */
public class WallpaperAdapter extends BaseAdapter {
    private final Context context;
    private final List<WallpaperConfig.Wallpaper> wallpapers;

    public WallpaperAdapter(Context context, List<WallpaperConfig.Wallpaper> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // A recycled row is reused as is; only a missing one is inflated.
            row = LayoutInflater.from(context).inflate(R.layout.play_wallpaper_item, parent, false);
        }
        WallpaperConfig.Wallpaper wallpaper = wallpapers.get(position);
        // The tag lets a click handler get the wallpaper back from the row view.
        row.setTag(wallpaper);
        ((TextView) row.findViewById(R.id.wallpaper_name)).setText(wallpaper.name);
        String thumbs = StoragePaths.wallpaperDir + "thumb/";
        File thumb = ConfigService.fileOf(wallpaper.thumb, thumbs);
        ImageView image = row.findViewById(R.id.wallpaper_thumb);
        // A missing thumbnail clears the image, so a recycled row does not keep the previous
        // wallpaper's picture.
        image.setImageBitmap(thumb.exists() ? BitmapFactory.decodeFile(thumb.getPath()) : null);
        if (!thumb.exists()) {
            // Each getView that runs while the file is missing queues another task. The single
            // fetcher thread writes the file once, and later tasks only post the redraw. A failed
            // fetch posts nothing.
            ConfigService.fetchOnce(context, wallpaper.thumb, thumbs, this::notifyDataSetChanged);
        }
        return row;
    }
}
