/*
 * Lists a gallery entry followed by the already fetched wallpaper files, and starts the right
 * screen on a tap. Row 0 launches the host activity's media picker. Row n opens the cropper with
 * file n-1. refresh rebuilds the adapter and the files list together to keep that offset.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.s9launcher.galaxy.launcher.R;

import java.io.File;
import java.util.ArrayList;

import util.StoragePaths;

/**
 * The wallpapers already on the device (those fetched into the wallpaper folder's Net/), after an
 * entry that picks an image from the gallery. A tap opens the cropper with it.
 */
public class WallpaperLocalView extends TabView implements AdapterView.OnItemClickListener {
    /**
     * Shifted one position from the adapter because of the gallery row: files[i] is row i+1.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public WallpaperLocalView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        addList(adapter, this);
    }

    public void init() {
        refresh();
    }

    @Override
    public void refresh() {
        adapter.clear();
        files.clear();
        adapter.add(getContext().getString(R.string.play_wallpaper_gallery));
        // listFiles returns null when the folder does not exist yet, for example before any fetch;
        // the loop then treats it as empty.
        File[] found = new File(StoragePaths.wallpaperDir + "Net/").listFiles();
        for (File file : found != null ? found : new File[0]) {
            // Files ending in .part are the temporary files ConfigService.write renames when done,
            // so a download still in progress is not listed.
            if (!file.getName().endsWith(".part")) {
                files.add(file);
                adapter.add(file.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the view's context is the WallpaperTabActivity that owns pickMediaLauncher.
        if (position == 0) {
            ((WallpaperTabActivity) getContext()).pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        } else {
            Intent intent = new Intent(getContext(), WallpaperCropperActivity.class);
            intent.putExtra("wallpaper_data", Uri.fromFile(files.get(position - 1)));
            ((Activity) getContext()).startActivityForResult(intent, 1);
        }
    }
}
