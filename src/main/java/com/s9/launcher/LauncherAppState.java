package com.s9.launcher;

import android.content.Context;

/**
 * The launcher's state, one per process: the icon cache and the model of the installed apps.
 */
public class LauncherAppState {
    private static LauncherAppState INSTANCE;

    private final LauncherModel model;

    private LauncherAppState(Context context) {
        model = new LauncherModel(context, new IconCache(context));
    }

    static void setApplicationContext(Context context) {
        // Keeps only the application context, so the state never holds an activity.
        INSTANCE = new LauncherAppState(context.getApplicationContext());
    }

    public static LauncherAppState getInstance(Context context) {
        // Created here if the application's onCreate has not set it.
        if (INSTANCE == null) {
            setApplicationContext(context);
        }
        return INSTANCE;
    }

    public LauncherModel getModel() {
        return model;
    }
}
