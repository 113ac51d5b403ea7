/*
 * Checks the new-install notice that NewInstallNotifyService adds as a window of its own. Each
 * test installs a package through InstalledApps, starts the service with that package under
 * "extra_pkg", and reads the window list kept by Robolectric's window manager shadow. Back and a
 * tap both remove the notice, and back is also checked to stop the service. A package that is not
 * installed adds no window at all.
 */
package com.s9.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.s9launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewInstallNotifyServiceTest {

    /**
     * Creates the service and delivers one start command with start id 1, so onStartCommand has
     * run before the test looks at the windows.
     */
    private static NewInstallNotifyService start(Intent intent) {
        return Robolectric.buildService(NewInstallNotifyService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Shadow.extract gives the shadow of the context's window manager, whose getViews lists the
     * views currently added to it; an empty list means no notice is on screen.
     */
    private static List<View> windows(Context context) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @Test
    public void noticeShowsTheNewAppAndBackClosesItAndStopsTheService() {
        InstalledApps.install("com.example.game", "Game");
        NewInstallNotifyService service = start(new Intent().putExtra("extra_pkg", "com.example.game"));

        View notice = windows(service).get(0);
        assertTrue(notice instanceof NewRecommendView);
        assertEquals("Game", ((TextView) notice.findViewById(R.id.new_install_name)).getText().toString());
        assertNotNull(((ImageView) notice.findViewById(R.id.new_install_icon)).getDrawable());

        // The window removal that Back leads to may be posted to the main thread, so the looper is
        // idled before the window list is checked again.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows(service).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void tapOnTheNoticeStartsTheApp() {
        ComponentName game = InstalledApps.install("com.example.game", "Game");
        NewInstallNotifyService service = start(new Intent().putExtra("extra_pkg", "com.example.game"));

        windows(service).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the earliest activity intent the application started and no
        // test has read yet; the click must name exactly the component that install returned.
        assertEquals(game, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertTrue(windows(service).isEmpty());
    }

    @Test
    public void noNoticeWithoutAnInstalledLaunchablePackage() {
        NewInstallNotifyService service = start(new Intent().putExtra("extra_pkg", "com.example.missing"));
        assertTrue(windows(service).isEmpty());
        // A notifier built directly for the service, with null as its second argument, must also
        // report that it cannot show.
        assertFalse(new NewInstallNotifier(service, null).canShow());
    }
}
