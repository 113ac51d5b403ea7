/*
 * Test helper that makes an app appear installed and launchable to code querying the package
 * manager. Each call registers an activity named after the package with a MAIN/LAUNCHER intent
 * filter, and returns its component so a test can compare it with a started intent.
 */
package com.s9.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps into Robolectric's package manager, each with a launchable activity. */
public final class InstalledApps {

    public static ComponentName install(String packageName, String title) {
        // The activity name is the package name plus .Main, so each package gets one distinct
        // component.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = title;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this filter, a query for launcher activities would not find the app.
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }
}
