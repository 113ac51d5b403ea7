/*
 * Flags whether the device runs Android 10 (API Q) or later.
 */
package com.s9.launcher;

import android.os.Build;

public final class Utilities {
    public static final boolean ATLEAST_Q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
}
