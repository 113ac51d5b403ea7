package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.welrovan.lib.theme.WallpaperCropperActivity;
import com.welrovan.lib.theme.WallpaperTabActivity;

/**
 * The wallpaper screen's callback for the image picked in the gallery: it opens the cropper with
 * it; when nothing was picked, it does nothing. The shrinker put it here; the number names which
 * of its callbacks it was and is kept only for its callers.
 */
public class d implements ActivityResultCallback<Uri> {
    private final WallpaperTabActivity activity;

    public d(WallpaperTabActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri picked) {
        if (picked != null) {
            activity.startActivityForResult(new Intent(activity, WallpaperCropperActivity.class)
                    .putExtra("wallpaper_data", picked), 1);
        }
    }
}
