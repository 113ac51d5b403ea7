package com.s9.launcher;

import java.util.ArrayList;

/**
 * The apps the drawer shows.
 */
public class AllAppsList {
    /**
     * LauncherModel.loadAllApps clears and refills this list in place. Holders copy it before
     * sorting, so the model's order is left alone.
     */
    public final ArrayList<AppInfo> data = new ArrayList<AppInfo>();
}
