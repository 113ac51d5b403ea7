package battery;

import android.content.Context;
import android.content.Intent;

public final class BatteryHelper {

    /** Opens the device's battery usage screen in its own task. */
    public static void showBattery(Context context) {
        // NEW_TASK is needed because the context passed in need not be an activity.
        context.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
