/*
 * The drawer style's settings page, plus the comparator the drawer is sorted with, chosen from the
 * saved pref_drawer_sort value.
 */
package com.s9.launcher.setting.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.s9.launcher.AppInfo;
import com.s9.launcher.LauncherModel;
import com.s9launcher.galaxy.launcher.R;

import java.util.Comparator;

/**
 * The drawer's sort order: by name, or by install date, newest first.
 */
public class DrawerStylePref extends SettingsFragment {
    public static final String PREF_DRAWER_SORT = "pref_drawer_sort";
    public static final String SORT_BY_INSTALL_DATE = "install_date";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.drawer_style_pref);
    }

    /**
     * The drawer's apps in the saved order; by name unless install date was chosen.
     */
    public static Comparator<AppInfo> getAppComparator(Context context) {
        String order = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_DRAWER_SORT, null);
        // No saved value, or any value other than "install_date", falls back to the name order.
        if (!SORT_BY_INSTALL_DATE.equals(order)) {
            return LauncherModel.getAppNameComparator();
        }
        final PackageManager pm = context.getPackageManager();
        return new Comparator<AppInfo>() {
            @Override
            public final int compare(AppInfo a, AppInfo b) {
                // Comparing b before a gives newest first: if a was installed at 1000 and b at
                // 2000, the result is positive, so b sorts ahead.
                return Long.compare(installTime(pm, b), installTime(pm, a));
            }
        };
    }

    /**
     * Each comparison asks the package manager twice; a package that is no longer installed counts
     * as time 0 and sorts last.
     */
    private static long installTime(PackageManager pm, AppInfo app) {
        try {
            return pm.getPackageInfo(app.componentName.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
