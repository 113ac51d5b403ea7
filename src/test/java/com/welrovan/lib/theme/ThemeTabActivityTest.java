/*
 * Checks ThemeTabActivity, which shows installed themes and a list fetched from the config server.
 * Each test writes theme_cfg.json into the folder the ConfigServers rule serves, opens the screen,
 * and runs the config service it starts until that stops itself. A fetch with the same version
 * leaves the stored themes, a higher version replaces them, and a failed fetch keeps them.
 * Installed theme packages appear after the package-added broadcast, and a tap on one saves its
 * package name in pref_theme_package_name.
 */
package com.welrovan.lib.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.s9.launcher.InstalledApps;
import com.s9launcher.galaxy.launcher.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {
    /**
     * The rule serves a fresh temporary folder on config_address's port before each test and stops
     * the server afterwards.
     */
    @Rule
    public ConfigServers served = new ConfigServers();


    /**
     * For version 1 with Ocean and Forest this writes
     * {"version":1,"themes":[{"name":"Ocean","package":"com.example.theme.ocean"},{"name":"Forest","package":"com.example.theme.forest"}]};
     * a comma goes only before entries after the first, and each call overwrites the file.
     */
    private void serveThemes(int version, String... names) throws Exception {
        StringBuilder themes = new StringBuilder();
        for (String name : names) {
            themes.append(themes.length() > 0 ? "," : "").append("{\"name\":\"").append(name)
                    .append("\",\"package\":\"com.example.theme.").append(name.toLowerCase()).append("\"}");
        }
        Files.writeString(new File(served.getRoot(), "theme_cfg.json").toPath(),
                "{\"version\":" + version + ",\"themes\":[" + themes + "]}");
    }

    /** Opens the screen and runs the config service it starts. */
    private static ActivityController<ThemeTabActivity> open() throws Exception {
        // setup brings the activity to resumed; the service it started is then run to completion,
        // so the fetched themes are stored before any list is read.
        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class).setup();
        ConfigServers.runStartedService();
        return controller;
    }

    /**
     * Finds a page by its view class rather than by its position among the pager's children.
     */
    private static <T extends View> T page(ThemeTabActivity activity, Class<T> type) {
        ViewPager pager = activity.findViewById(R.id.viewpage);
        for (int i = 0; ; i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through toString, so each adapter item is expected to print as
            // its theme name.
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** Taps the online tab and gives the online list. */
    private static ListView online(ThemeTabActivity activity) {
        ((ThemeTab) activity.findViewById(R.id.indicator_layout)).getChildAt(0).performClick();
        // The online list is the first child of the ThemeOnlineView page.
        return (ListView) page(activity, ThemeOnlineView.class).getChildAt(0);
    }

    @Test
    public void opensOnInstalledThenListsTheFetchedThemesOnlineAndOpensTheTappedOnesStorePage() throws Exception {
        serveThemes(1, "Ocean", "Forest");
        ThemeTabActivity activity = open().get();
        ViewPager pager = activity.findViewById(R.id.viewpage);
        ThemeTab tabs = activity.findViewById(R.id.indicator_layout);
        // The screen opens on page 1, the installed themes, with that tab header selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());

        ListView online = online(activity);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected() && !tabs.getChildAt(1).isSelected());
        assertEquals(List.of("Ocean", "Forest"), items(online));

        // Position 1 is Forest, and its store page is addressed by the package given in the
        // config, com.example.theme.forest.
        online.performItemClick(null, 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.theme.forest"), store.getData());

        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
    }

    @Test
    public void anInstalledThemeShowsAfterItsBroadcastAndATapAppliesIt() throws Exception {
        serveThemes(1, "Ocean", "Forest");
        ActivityController<ThemeTabActivity> controller = open();
        // The theme is installed, announced with ACTION_PACKAGE_ADDED and a package: URI, and then
        // the activity goes through pause, stop, restart, start and resume before its list is
        // read.
        InstalledApps.install("com.example.theme.forest", "Forest");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.theme.forest")));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();

        ThemeTabActivity activity = controller.get();
        ListView installed = activity.findViewById(R.id.theme_list);
        // S9 Launcher is first and checked at the start; the newly installed Forest follows it.
        assertEquals(List.of("S9 Launcher", "Forest"), items(installed));
        assertTrue(installed.isItemChecked(0));

        installed.performItemClick(null, 1, 1);
        assertEquals("com.example.theme.forest", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref_theme_package_name", ""));
        assertTrue(installed.isItemChecked(1) && !installed.isItemChecked(0));

        // Leaving after choosing another theme shows the applying_theme toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.applying_theme), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyANewVersionReplacesTheStoredThemesAndAFailedFetchKeepsThem() throws Exception {
        serveThemes(1, "Ocean", "Forest");
        open();
        // The first open stored Ocean and Forest under version 1; serving Sun under the same
        // version must leave them in place.
        serveThemes(1, "Sun");
        assertEquals(List.of("Ocean", "Forest"), items(online(open().get())));

        serveThemes(2, "Sun");
        // Version 2 is higher, so its single theme replaces the stored list.
        assertEquals(List.of("Sun"), items(online(open().get())));

        // Deleting the file makes the next fetch fail, and the list stored from version 2 stays.
        assertTrue(new File(served.getRoot(), "theme_cfg.json").delete());
        assertEquals(List.of("Sun"), items(online(open().get())));
    }
}
