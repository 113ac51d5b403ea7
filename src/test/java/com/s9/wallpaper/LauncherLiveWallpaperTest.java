/*
 * Checks LauncherLiveWallpaper, whose grid shows one entry for the com.s9.wallpaper app. A tap
 * starts that app when it is installed. Otherwise it opens the app's store page, as a web link
 * unless some activity handles market: links. Each tap also finishes the screen.
 */
package com.s9.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.s9.launcher.InstalledApps;
import com.s9launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherLiveWallpaperTest {

    private static LauncherLiveWallpaper open() {
        // setup takes the activity through create, start and resume, so the grid is laid out and
        // has child views to read.
        return Robolectric.buildActivity(LauncherLiveWallpaper.class).setup().get();
    }

    /** Taps the screen's one entry; returns what it started, after checking that it closed. */
    private static Intent tapEntry(LauncherLiveWallpaper activity) {
        GridView grid = activity.findViewById(R.id.kk_wallpaper_grid);
        // performItemClick calls the grid's item click listener for position 0 with that child
        // view.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(activity.isFinishing());
        // Reads the next activity intent the activity started, which is null if the tap started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entryShowsAndATapStartsTheInstalledWallpaperApp() {
        // install returns the component that the launch intent has to name.
        ComponentName wallpapers = InstalledApps.install("com.s9.wallpaper", "Wallpapers");
        LauncherLiveWallpaper activity = open();
        GridView grid = activity.findViewById(R.id.kk_wallpaper_grid);
        // The grid must hold exactly one child, the wallpaper entry, whether or not the app is
        // installed.
        assertEquals(1, grid.getChildCount());
        assertEquals("KitKat live wallpaper",
                ((TextView) grid.getChildAt(0).findViewById(R.id.kk_wallpaper_name)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.kk_wallpaper_icon)).getDrawable());

        assertEquals(wallpapers, tapEntry(activity).getComponent());
    }

    @Test
    public void withoutTheAppATapOpensItsPageOnTheWebOrInTheStore() {
        // With the app absent and no handler for market: links, the page opens as an https link.
        assertEquals("https://play.google.com/store/apps/details?id=com.s9.wallpaper",
                tapEntry(open()).getDataString());

        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adds an activity with a default VIEW filter on the market scheme, so the package manager
        // now resolves market links and the tap is expected to use the market: address instead.
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(store, filter);
        assertEquals("market://details?id=com.s9.wallpaper", tapEntry(open()).getDataString());
    }
}
