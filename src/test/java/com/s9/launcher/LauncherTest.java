/*
 * Robolectric tests of the Launcher activity's app grid and of the app's start-up state. They
 * install fake apps, start the activity, and read the grid's adapter or visible rows. One test
 * checks the sort order and the tap. Another checks that an extra or a broadcast scrolls back to
 * the top. The last checks the application class and an empty store.
 */
package com.s9.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.hm.speedremoveads.RMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The grid is taken as the first child of the content frame.
     */
    private static GridView grid(Launcher launcher) {
        return (GridView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Titles come from the adapter's AppInfo items, not from the drawn rows, so rows off
            // screen count too.
            titles.add(((AppInfo) grid.getAdapter().getItem(i)).title.toString());
        }
        return titles;
    }

    @Test
    public void listsLaunchableAppsByTitleAndStartsTheTappedOne() {
        InstalledApps.install("com.example.zebra", "Zebra");
        ComponentName apple = InstalledApps.install("com.example.apple", "apple");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        GridView grid = grid(launcher);

        // The app itself appears as S9 Launcher. Lower-case apple comes first, which plain
        // code-point order would not give.
        assertEquals(List.of("apple", "S9 Launcher", "Zebra"), titles(grid));
        assertEquals("apple", ((TextView) grid.getChildAt(0)).getText().toString());

        // Tapping row 0 must start apple's own launcher component.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(apple, started.getComponent());
    }

    @Test
    public void allAppsExtraAndBroadcastBringTheListToTheTop() {
        // Sixty apps make the grid long enough that selecting row 50 scrolls it.
        for (int i = 0; i < 60; i++) {
            InstalledApps.install("com.example.app" + i, "App " + i);
        }
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        GridView grid = grid(controller.get());

        grid.setSelection(50);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the scroll took effect, so the later reset to 0 means something.
        assertTrue(grid.getFirstVisiblePosition() > 0);
        // Delivers the extra to the running activity through onNewIntent, not through a new
        // activity.
        controller.newIntent(new Intent(controller.get(), Launcher.class)
                .putExtra("EXTRA_IS_START_ALL_APPS", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getFirstVisiblePosition());

        grid.setSelection(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The same reset is expected from the broadcast, sent only to this app's package.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.s9.launcher.ACTION_ALL_APPS")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getFirstVisiblePosition());
    }

    @Test
    public void applicationStartsWithNoAssetAndAnEmptyStore() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RMApplication);
        // The store reached through OooO0OO.OooO0O0_2.OooO00o() is expected to be empty at start.
        assertTrue(OooO0OO.OooO0O0_2.OooO00o().OooO00o_3.isEmpty());
    }
}
