/*
 * Caches a title and icon per launch component, loading them from a ResolveInfo the first time a
 * component is asked for. AppInfo's constructor sets componentName first and then calls
 * getTitleAndIcon, which copies the cached values into it.
 */
package com.s9.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Keeps each app's title and icon bitmap, so that they are loaded once per component.
 */
public class IconCache {
    private final Context context;
    /**
     * Entries are never removed, so a component keeps its first title and icon for this cache's
     * life.
     */
    private final HashMap<ComponentName, AppInfo> cache = new HashMap<ComponentName, AppInfo>();

    public IconCache(Context context) {
        this.context = context;
    }

    public void getTitleAndIcon(AppInfo app, ResolveInfo info) {
        AppInfo entry = cache.get(app.componentName);
        if (entry == null) {
            PackageManager pm = context.getPackageManager();
            entry = new AppInfo();
            entry.title = info.loadLabel(pm);
            entry.iconBitmap = IconUtils.createIconBitmap(context, info.loadIcon(pm));
            cache.put(app.componentName, entry);
        }
        app.title = entry.title;
        app.iconBitmap = entry.iconBitmap;
    }
}
