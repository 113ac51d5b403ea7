package com.s9.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * The launcher's model: every launchable app, read from the PackageManager.
 */
public class LauncherModel {
    public final IconCache iconCache;
    public final AllAppsList allApps = new AllAppsList();
    private final Context context;

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
        // Loaded once when the model is built. Callers reload it with loadAllApps.
        loadAllApps();
    }

    /**
     * Reads the launchable apps again, so that installs and removals show.
     */
    public void loadAllApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Cleared in place, so holders of allApps.data see the new list. Each launcher activity
        // becomes one entry, so a package with two such activities appears twice.
        allApps.data.clear();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(mainIntent, 0)) {
            allApps.data.add(new AppInfo(info, iconCache));
        }
    }

    /**
     * Orders apps by title in the current locale's collation; equal titles by component.
     */
    public static Comparator<AppInfo> getAppNameComparator() {
        // The collator takes the default locale when the comparator is made. After a locale
        // change, a new comparator is needed.
        final Collator collator = Collator.getInstance();
        return new Comparator<AppInfo>() {
            @Override
            public final int compare(AppInfo a, AppInfo b) {
                // Leading and trailing blanks are ignored, e.g. " Mail" sorts as "Mail".
                int result = collator.compare(a.title.toString().trim(), b.title.toString().trim());
                if (result == 0) {
                    // Ties fall back to the component, so two apps with the same title keep a
                    // fixed order.
                    result = a.componentName.compareTo(b.componentName);
                }
                return result;
            }
        };
    }
}
