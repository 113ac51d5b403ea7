package com.s9.launcher;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * An entry of the drawer: an app's launch component, title and icon, or a special entry named by
 * its key.
 */
public class AppInfo {
    public CharSequence title;
    public Bitmap iconBitmap;
    public ComponentName componentName;
    public String key;

    /**
     * Every field starts null. The icon cache's own entries use this constructor.
     */
    public AppInfo() {
    }

    public AppInfo(ResolveInfo info, IconCache iconCache) {
        // componentName must be set before getTitleAndIcon, because the cache looks entries up by
        // it.
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        iconCache.getTitleAndIcon(this, info);
    }
}
