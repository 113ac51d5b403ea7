package com.s9.launcher;

import android.app.Application;
import android.content.Context;

import util.StoragePaths;

/**
 * The launcher's application: each process start begins with a fresh LauncherAppState.
 */
public class LauncherApplication extends Application {
    private static Context context;

    /** The running application, for code that has no context at hand. */
    public static Context getContext() {
        // Null until the application's onCreate has run.
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Replaces any earlier state, so the model is built and loaded from scratch.
        LauncherAppState.setApplicationContext(this);
        StoragePaths.init(this);
    }
}
