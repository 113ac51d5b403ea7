/*
 * Robolectric tests of the wallpaper screen, run against a folder served by the ConfigServers
 * rule. Before each test, serveImages writes four PNGs into that folder; a test then writes
 * wallpaper_cfg.json and calls open, which builds the activity and runs the config service it
 * starts. The tests follow the online list to the cropper activity and the wallpaper it sets, and
 * check the Gallery entry and saved files in the local list on pager page 1. One test opens the
 * screen several times and expects an earlier fetch's list to outlast a failed fetch.
 */
package com.welrovan.lib.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.s9launcher.galaxy.launcher.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import util.StoragePaths;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTabActivityTest {
    /**
     * Two entries whose thumb and image paths match the files written by serveImages.
     */
    private static final String TWO = "{\"version\":1,\"wallpapers\":["
            + "{\"name\":\"Sea\",\"thumb\":\"thumbs/sea.png\",\"image\":\"sea.png\"},"
            + "{\"name\":\"Hill\",\"thumb\":\"thumbs/hill.png\",\"image\":\"hill.png\"}]}";
    @Rule
    public ConfigServers served = new ConfigServers();

    @Before
    public void serveImages() throws Exception {
        // The thumbs folder must exist before ImageIO.write can create files inside it.
        served.newFolder("thumbs");
        for (String image : new String[] {"thumbs/sea.png", "thumbs/hill.png", "sea.png", "hill.png"}) {
            // Thumbnails are 8 pixels wide and full images 600, all 400 tall, so a width of 8
            // shows a thumbnail was loaded rather than the full image.
            ImageIO.write(new BufferedImage(image.startsWith("thumbs") ? 8 : 600, 400,
                    BufferedImage.TYPE_INT_RGB), "png", new File(served.getRoot(), image));
        }
    }

    private void serveConfig(String config) throws Exception {
        Files.writeString(new File(served.getRoot(), "wallpaper_cfg.json").toPath(), config);
    }

    /** Opens the screen and runs the config service it starts. */
    private static ActivityController<WallpaperTabActivity> open() throws Exception {
        ActivityController<WallpaperTabActivity> controller = Robolectric.buildActivity(WallpaperTabActivity.class).setup();
        ConfigServers.runStartedService();
        return controller;
    }

    private static ListView local(WallpaperTabActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpage);
        // Page 1 of the pager is a WallpaperLocalView whose first child is the local list.
        return (ListView) ((WallpaperLocalView) pager.getChildAt(1)).getChildAt(0);
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by toString, giving labels such as "Gallery…" or a file name.
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void listsTheOnlineWallpapersWithThumbnailsAndAppliesTheTappedOne() throws Exception {
        serveConfig(TWO);
        ActivityController<WallpaperTabActivity> controller = open();
        ListView online = controller.get().findViewById(R.id.list_view);
        assertEquals(2, online.getAdapter().getCount());
        // Thumbnails arrive asynchronously, so the test polls until both rows' image views hold a
        // bitmap.
        ConfigServers.waitFor(() -> thumbnail(online, 0) != null && thumbnail(online, 1) != null);
        assertEquals(8, thumbnail(online, 1).getWidth());

        // A fresh row from the adapter stands in for the tapped view; position 0 is Sea.
        View row = online.getAdapter().getView(0, null, online);
        online.performItemClick(row, 0, 0);
        ShadowActivity.IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The cropper must be started for a result with request code 1.
        assertEquals(1, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop.intent).setup().get();
        View apply = cropper.findViewById(R.id.wallpaper_apply);
        // Apply is polled for until it is enabled, which happens once the cropper has its image.
        ConfigServers.waitFor(apply::isEnabled);
        apply.performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(cropper)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(400, wallpaper.getHeight());
        // The 400-pixel height is kept and the width follows a 320:470 ratio, with integer
        // division: 400 * 320 / 470 = 128000 / 470 = 272.
        assertEquals(400 * 320 / 470, wallpaper.getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // After the screen is destroyed and reopened, the applied image is expected as a saved
        // file in the local list.
        controller.pause().stop().destroy();
        WallpaperTabActivity again = open().get();
        assertEquals(List.of("Gallery…", "sea.png"), items(local(again)));
        // Position 1 is sea.png, because position 0 is always the Gallery entry; a null view is
        // enough for the click.
        local(again).performItemClick(null, 1, 1);
        assertEquals(Uri.fromFile(new File(StoragePaths.wallpaperDir + "Net/sea.png")),
                shadowOf(again).getNextStartedActivity().getParcelableExtra("wallpaper_data"));
    }

    private static Bitmap thumbnail(ListView online, int position) {
        ImageView thumb = online.getAdapter().getView(position, null, online).findViewById(R.id.wallpaper_thumb);
        // Returns null while no drawable is set, so waitFor keeps polling.
        return thumb.getDrawable() == null ? null : ((BitmapDrawable) thumb.getDrawable()).getBitmap();
    }

    @Test
    public void theGalleryEntryPicksAnImageForTheCropper() throws Exception {
        WallpaperTabActivity activity = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        ThemeTab tabs = activity.findViewById(R.id.indicator_layout);
        // Tapping the second tab must switch the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpage)).getCurrentItem());

        ListView local = local(activity);
        local.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // A cancelled pick must start no further activity.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        local.performItemClick(null, 0, 0);
        Uri picked = Uri.parse("content://media/picker/0/images/7");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra("wallpaper_data"));
        // The cropper reads the picked content URI through the content resolver, so hill.png is
        // registered as its stream before the cropper is built.
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new FileInputStream(new File(served.getRoot(), "hill.png")));
        Activity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
        // A local image needs no wait: Apply is expected to be enabled right after setup.
        assertTrue(cropper.findViewById(R.id.wallpaper_apply).isEnabled());
    }

    @Test
    public void aFailedFetchKeepsTheOnlineListAndAnEmptyConfigShowsNothing() throws Exception {
        serveConfig(TWO);
        open();
        // With the config deleted, the next fetch fails and the two entries from the earlier fetch
        // must remain.
        assertTrue(new File(served.getRoot(), "wallpaper_cfg.json").delete());
        WallpaperTabActivity activity = open().get();
        assertEquals(2, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());

        // A config with an empty list replaces the old one, and the online list's root view is
        // then hidden with GONE.
        serveConfig("{\"version\":2,\"wallpapers\":[]}");
        activity = open().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.root).getVisibility());
    }
}
