/*
 * Loads one image, crops it to the screen's aspect ratio for preview and sets it as the wallpaper
 * on Apply. onCreate either reads a Uri right away or first waits for the online image to be
 * fetched. show decodes and crops it and enables Apply. apply then uses the bitmap that show
 * stored.
 */
package com.welrovan.lib.theme;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.s9launcher.galaxy.launcher.R;
import com.welrovan.lib.theme.config.ConfigService;
import com.welrovan.lib.theme.config.WallpaperConfig;

import java.io.IOException;
import java.io.InputStream;

import util.StoragePaths;

/**
 * Shows the wallpaper of its extra wallpaper_data (an online wallpaper, fetched once into the
 * wallpaper folder's Net/, or an image Uri) cut to the screen's shape; Apply sets it as the
 * device's wallpaper and returns RESULT_OK.
 */
public class WallpaperCropperActivity extends AppCompatActivity {
    private ImageView preview;
    private Button apply;
    private Bitmap wallpaper;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.play_wallpaper_cropper);
        preview = findViewById(R.id.wallpaper_preview);
        apply = findViewById(R.id.wallpaper_apply);
        // Apply stays disabled until show has a cropped bitmap, so apply never runs with wallpaper
        // still null.
        apply.setEnabled(false);
        apply.setOnClickListener(view -> apply());
        // Any value other than a Uri is cast to a Wallpaper.
        Object data = getIntent().getExtras().get("wallpaper_data");
        if (data instanceof Uri) {
            show((Uri) data);
        } else {
            String image = ((WallpaperConfig.Wallpaper) data).image;
            String net = StoragePaths.wallpaperDir + "Net/";
            // fetchOnce runs the callback on the main thread, so show can touch the views. It also
            // skips the download when the file is already there.
            ConfigService.fetchOnce(this, image, net, () -> show(Uri.fromFile(ConfigService.fileOf(image, net))));
        }
    }

    private void show(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // An undecodable image leaves Apply disabled and the preview empty.
            if (image != null) {
                DisplayMetrics screen = getResources().getDisplayMetrics();
                wallpaper = crop(image, screen.widthPixels, screen.heightPixels);
                preview.setImageBitmap(wallpaper);
                apply.setEnabled(true);
            }
        } catch (IOException e) {
            Log.w("WallpaperCropper", "cannot read " + uri, e);
        }
    }

    /** The largest centred part of the image that has the shape of a width x height screen. */
    static Bitmap crop(Bitmap image, int width, int height) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Compares the aspect ratios by cross-multiplying in long, with no division or int
        // overflow. Example: a 2000x1000 image on a 1080x1920 screen gives 3,840,000 > 1,080,000,
        // so w becomes 1000*1080/1920 = 562 (truncated) and h stays 1000.
        if ((long) w * height > (long) h * width) {
            w = (int) ((long) h * width / height);
        } else {
            h = (int) ((long) w * height / width);
        }
        // Halving the leftover centres the cut. In the example the offsets are (2000-562)/2 = 719
        // and 0.
        return Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
    }

    private void apply() {
        try {
            WallpaperManager.getInstance(this).setBitmap(wallpaper);
            setResult(RESULT_OK);
        } catch (IOException e) {
            Log.w("WallpaperCropper", "wallpaper not set", e);
        }
        // The activity finishes even when setting fails. The caller then gets the default
        // cancelled result instead of RESULT_OK.
        finish();
    }
}
