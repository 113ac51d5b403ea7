package util;

import android.content.res.Resources;

/** Whether this device folds, and whether it is folded now, as the device itself declares. */
public class FoldUtils {

    /** A foldable device lists its folded states in the framework's config_foldedDeviceStates. */
    public static boolean isFoldDevice() {
        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when this framework does not define the resource.
        int id = system.getIdentifier("config_foldedDeviceStates", "array", "android");
        return id != 0 && system.getIntArray(id).length > 0;
    }

    /** Folded, a foldable device shows its small outer screen, narrower than a tablet's. */
    public static boolean isFolded() {
        // 600dp is the smallest width the platform's resource qualifiers treat as a tablet
        // (sw600dp).
        return isFoldDevice() && Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }
}
