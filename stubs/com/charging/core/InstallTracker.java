// Stand-in for the ad SDK's install tracker (com.charging, served by no registry). One per
// process; it keeps the packages it is told of, in order, and reports nothing.
package com.charging.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InstallTracker {
    private static InstallTracker instance;

    public final List<String> told = new ArrayList<String>();

    public static InstallTracker getInstance(Context context) {
        if (instance == null) {
            instance = new InstallTracker();
        }
        return instance;
    }

    public void onPackageAdded(String pkg) {
        told.add(pkg);
    }
}
