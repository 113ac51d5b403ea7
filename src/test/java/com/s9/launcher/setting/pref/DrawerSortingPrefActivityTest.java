/*
 * Checks that the drawer sorting choice made on DrawerSortingPrefActivity reaches the Launcher.
 * Three apps get increasing install times, the first preference row opens a dialog, and its second
 * entry is picked. A Launcher built only afterwards must then list the apps newest first. The
 * choice can only carry over through state that the two activities share.
 */
package com.s9.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.s9.launcher.AppInfo;
import com.s9.launcher.InstalledApps;
import com.s9.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerSortingPrefActivityTest {

    @Test
    public void installDateChosenHereOrdersTheLauncherNewestFirst() {
        DrawerSortingPrefActivity activity = Robolectric.buildActivity(DrawerSortingPrefActivity.class).setup().get();
        PackageManager pm = activity.getPackageManager();
        // Apple, Zebra and Mango get install times 1000, 1001 and 1002, so newest first gives
        // Mango, Zebra, Apple, an order that differs from both alphabetical and install order.
        long time = 1000;
        for (String name : new String[] {"Apple", "Zebra", "Mango"}) {
            InstalledApps.install("com.example." + name.toLowerCase(), name);
            // getInternalMutablePackageInfo edits the package info that the shadow package manager
            // hands out, so later lookups see this firstInstallTime.
            shadowOf(pm).getInternalMutablePackageInfo("com.example." + name.toLowerCase()).firstInstallTime = time++;
        }

        ListView prefs = activity.findViewById(android.R.id.list);
        prefs.performItemClick(prefs.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Picks the second entry of the latest dialog's list; the test relies on that entry being
        // the install-date order.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        List<String> titles = new ArrayList<>();
        // The app grid is taken as the first child of the content frame, and only its adapter
        // order is checked, not what is drawn.
        GridView apps = (GridView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            titles.add(((AppInfo) apps.getAdapter().getItem(i)).title.toString());
        }
        assertEquals(List.of("Mango", "Zebra", "Apple"), titles);
    }
}
