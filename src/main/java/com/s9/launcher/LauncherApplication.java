package com.s9.launcher;

import android.app.Application;

import util.StoragePaths;

/**
 * The launcher's application: each process start begins with a fresh LauncherAppState.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setApplicationContext(this);
        StoragePaths.init(this);
    }
}
