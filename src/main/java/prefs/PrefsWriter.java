package prefs;

/**
 * Holds one shared static value, 0 until a screen sets it.
 */
public class PrefsWriter {
    /** The screen's density, set by the screen that scales its sizes by it. */
    public static float density;
}
