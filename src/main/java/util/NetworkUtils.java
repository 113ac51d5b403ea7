package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.s9.launcher.LauncherApplication;

public final class NetworkUtils {

    /**
     * Whether mobile data is switched on, as the device reports it to the application; false when
     * the device does not tell.
     */
    public static boolean isMobileDataEnabled() {
        // Uses the application context, so it needs no activity.
        final Context context = LauncherApplication.getContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // TelephonyManager.isDataEnabled exists from O on.
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
            }
            // Hidden API before O, reached through reflection
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any failure of the lookup, the call or the cast, including unboxing a null result,
            // reaches the catch and gives false.
            return (Boolean) connectivityManager.getClass().getMethod("getMobileDataEnabled").invoke(connectivityManager);
        } catch (Exception ex) {
            return false;
        }
    }
}
