package com.welrovan.lib.theme;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * The wallpaper screen's callback for the image picked in the gallery: it opens the cropper with
 * it; when nothing was picked, it does nothing.
 */
public class PickedImageCallback implements ActivityResultCallback<Uri> {
    private final WallpaperTabActivity activity;

    public PickedImageCallback(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri picked) {
        if (picked != null) {
            // The result comes back to the activity's onActivityResult with request code 1. The
            // picked uri travels as the parcelable extra "wallpaper_data".
            activity.startActivityForResult(new Intent(activity, WallpaperCropperActivity.class)
                    .putExtra("wallpaper_data", picked), 1);
        }
    }
}
