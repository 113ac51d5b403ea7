/*
 * Robolectric tests of the install broadcasts. One covers a package-added broadcast for an
 * ordinary app and for a system app. The other covers install-referrer broadcasts. Each test
 * clears the told lists of the classes it checks, then sends intents through send so the receivers
 * have run, and compares the recorded calls.
 */
package com.s9.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;

import com.charging.core.InstallTracker;
import com.charging.model.MobiOfferService;
import com.charging.model.NatureAdService;
import com.charging.util.PreLoadService;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; idling it runs the receivers before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Robolectric registers a manifest receiver with its actions alone, so an intent with data
    // reaches it by its component.
    private Intent added(String pkg) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .setComponent(new ComponentName(app, AppStateReceiver.class));
    }

    @Test
    public void addedPackageGoesToTheOfferSdkAsPreloadOrOrdinaryApp() {
        MobiOfferService.told.clear();
        NatureAdService.told.clear();
        PreLoadService.told.clear();
        InstallTracker.getInstance(app).told.clear();
        InstalledApps.install("com.example.game", "Game");
        InstalledApps.install("com.example.camera", "Camera");
        // Marking camera as a system app is what separates the two packages: game is expected at
        // NatureAdService, camera at PreLoadService.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.camera")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;

        send(added("com.example.game"));
        send(added("com.example.camera"));

        // One checkUpdate is expected per added package, whichever kind it is.
        assertEquals(List.of("checkUpdate", "checkUpdate"), MobiOfferService.told);
        assertEquals(List.of("com.example.game ypids9n mpids9n"), NatureAdService.told);
        assertEquals(List.of("com.example.camera ypids9n mpids9n"), PreLoadService.told);
        assertEquals(List.of("com.example.game", "com.example.camera"), InstallTracker.getInstance(app).told);
    }

    @Test
    public void referrerLogsOnlyItsUtmSource() {
        MobclickAgent.told.clear();
        // setPackage limits the broadcast to this app's receivers.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());

        send(new Intent(referrer).putExtra("referrer", "utm_source=banner&utm_medium=cpc"));
        send(new Intent(referrer).putExtra("referrer", "utm_medium=cpc&utm_campaign=spring"));

        // Only the first referrer carries utm_source, so one event is expected, with its value
        // banner; the other parameters are not logged.
        assertEquals(List.of("onEvent new_install_from_ad_place_para banner"), MobclickAgent.told);
    }
}
