package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtil {

    /**
     * Starts the package when it is installed; otherwise opens its page in the app store, or on
     * the store's web site when no store app is there.
     */
    public static void openPackage(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        // Null when the package is not installed or has no launcher activity.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            if (intent.resolveActivity(pm) == null) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            }
        }
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
