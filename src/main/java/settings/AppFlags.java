package settings;

/** Switches of the app's behaviour. */
public class AppFlags {
    /** Whether the theme and wallpaper screens also finish themselves after back. */
    public static boolean finishOnBack;
}
