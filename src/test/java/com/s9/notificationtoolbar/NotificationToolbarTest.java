/*
 * Drives the notification toolbar end to end. Intents the app starts are fed to
 * NotificationToolbarService as the system would, the notification posted under id 110 is inflated
 * from its RemoteViews, and taps go through its PendingIntents. Slots are addressed by number
 * through resource ids named tools_notify_<kind><slot>, and an icon's state is read as a pixel
 * colour. NotificationToolbarMoreActivity chooses what each slot holds and saves it in
 * pref_notification_toolbar_more, which the rebuilt toolbar then shows.
 */
package com.s9.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.s9.launcher.AppInfo;
import com.s9.launcher.InstalledApps;
import com.s9.launcher.Launcher;
import com.s9.launcher.LauncherAppState;
import com.s9launcher.galaxy.launcher.R;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationToolbarTest {
    /**
     * Opaque ARGB values expected at pixel (1,1) of a slot icon; in these tests slot 2 shows GREY
     * or GREEN and slot 3 shows BROWN or ORANGE, depending on Wi-Fi and data state.
     */
    private static final int GREEN = 0xFF43A047, GREY = 0xFF9E9E9E, ORANGE = 0xFFFB8C00, BROWN = 0xFF5D4037;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept across runStartedServices calls so that later start commands reach the same instance;
     * it is null while no service exists.
     */
    private ServiceController<NotificationToolbarService> service;

    /** Runs the services the app started, as the system would, through the manifest's service. */
    private void runStartedServices() {
        Intent intent;
        // The loop drains every pending start intent in the order they were started, including
        // intents that a start command itself issues while the loop runs.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Resolving the intent checks that it reaches the manifest's service declaration, not
            // merely that some intent was sent.
            assertEquals(NotificationToolbarService.class.getName(),
                    app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            // Only the first intent creates the service; later intents reuse it, as a running
            // Android service gets further onStartCommand calls without a new onCreate.
            if (service == null) {
                service = Robolectric.buildService(NotificationToolbarService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            // Once the service has stopped itself, it is destroyed and dropped, so the next intent
            // builds a fresh instance just as the system would after stopSelf.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
        // Idling afterwards lets work the service posted to the main thread, such as a
        // notification update, finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The toolbar as the notification shade shows it: the shade's interaction handler sends a tapped
     * view's PendingIntent (Robolectric drops the default handler's startIntentSender).
     */
    private View toolbar() {
        // Every call inflates the latest posted notification again, so the helpers always see the
        // current state and never a cached view.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(110).contentView.apply(app, new FrameLayout(app),
                (view, pendingIntent, response) -> {
                    // Sending the PendingIntent performs what the tap would do, and a cancelled
                    // intent fails the test instead of being ignored; returning true reports the
                    // click as handled.
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        throw new AssertionError(e);
                    }
                    return true;
                });
    }

    private int id(String name, int slot) {
        // For example, "text" and slot 3 look up the id tools_notify_text3; getIdentifier returns
        // 0 for an unknown name, and findViewById then finds nothing.
        return app.getResources().getIdentifier("tools_notify_" + name + slot, "id", app.getPackageName());
    }

    private String text(int slot) {
        return ((TextView) toolbar().findViewById(id("text", slot))).getText().toString();
    }

    private int colour(int slot) {
        // Samples pixel (1,1) of the icon's bitmap, which works only while the drawable is a
        // BitmapDrawable; a different drawable type makes the cast throw.
        return ((BitmapDrawable) ((ImageView) toolbar().findViewById(id("image", slot))).getDrawable())
                .getBitmap().getPixel(1, 1);
    }

    private void tap(int slot) {
        // The clickable area is the slot's parent view; after the click, runStartedServices
        // handles any service that the PendingIntent started.
        toolbar().findViewById(id("parent", slot)).performClick();
        runStartedServices();
    }

    private void startToolbar() {
        // Setting the package makes the action intent resolve to the app's own service; these
        // tests always start it with operation 8.
        app.startService(new Intent("com.s9.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(app.getPackageName())
                .putExtra("extra_tools_notify_operation", 8));
        runStartedServices();
    }

    private static View row(ListView list, String title) {
        // Scans only the rows the list currently holds as child views, so a title without a
        // laid-out row gives null, and checked would then throw.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.appNameNotification)).getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    private static boolean checked(ListView list, String title) {
        return ((RadioButton) row(list, title).findViewById(R.id.markNotification)).isChecked();
    }

    private static String header(Activity activity, int tab) {
        // Tab headers are children of notification_tabs in slot order, so index 2 is the third
        // tab, whose header names what the third slot holds.
        ViewGroup tabs = activity.findViewById(R.id.notification_tabs);
        return ((TextView) tabs.getChildAt(tab).findViewById(R.id.tab_text)).getText().toString();
    }

    private void setDataEnabled(boolean enabled) {
        // Sets the telephony shadow's mobile data flag, which these tests expect the slot 3 icon
        // colour to follow.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
    }

    @Test
    public void switchShowsTheSavedSlotsAndTurnsTheToolbarOffAndDoneKeepsItOff() {
        NotificationToolbarMoreActivity more = Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
        View toolbarSwitch = more.findViewById(R.id.enable_notification_toolbar);
        toolbarSwitch.performClick();
        runStartedServices();
        List<String> texts = new ArrayList<>();
        // Slot 5 is left out here because its tap opens the more screen; slots 4 and 6 are both
        // expected to read Battery.
        for (int slot : new int[] {1, 2, 3, 4, 6}) {
            texts.add(text(slot));
        }
        assertEquals(List.of("All apps", "Wi-Fi", "Data", "Battery", "Battery"), texts);

        // A second click on the switch turns the toolbar off, and the service must then cancel
        // notification 110.
        toolbarSwitch.performClick();
        runStartedServices();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(110));

        // Done must not bring back a toolbar that the switch has just turned off.
        more.findViewById(R.id.done).performClick();
        runStartedServices();
        assertNull(shadowOf(manager).getNotification(110));
    }

    @Test
    public void doneFromTheToolbarsMoreTapSavesTheAppChosenForDataAndRebuildsTheToolbar() {
        ComponentName notes = InstalledApps.install("com.example.notes", "Notes");
        // loadAllApps puts Notes into the model before the more screen builds its app lists.
        LauncherAppState.getInstance(app).getModel().loadAllApps();
        startToolbar();
        assertEquals("Data", text(3));
        tap(5);
        // The slot 5 tap started the more screen, and the activity is built from that very intent
        // so it sees whatever the tap sent.
        NotificationToolbarMoreActivity more = Robolectric.buildActivity(NotificationToolbarMoreActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        ((ViewGroup) more.findViewById(R.id.notification_tabs)).getChildAt(2).performClick();
        // Tapping the third tab header moves the pager to page 2, the list for the third slot.
        assertEquals(2, ((ViewPager) more.findViewById(R.id.pager)).getCurrentItem());
        ListView data = more.findViewById(R.id.notification_tabs3);
        // Clicking Notes must move the radio check away from the Data entry and rename the header
        // at once, before Done is pressed.
        row(data, "Notes").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notes", header(more, 2));
        assertTrue(checked(data, "Notes"));
        assertFalse(checked(data, "Data"));
        more.findViewById(R.id.done).performClick();
        assertTrue(more.isFinishing());
        // The preference holds five entries, each ending in ';'. Special slots are stored as TAB_
        // names, and an app is stored as its short component name, here com.example.notes/.Main in
        // third place.
        assertEquals("TAB_ALL_APPS;TAB_WIFI;com.example.notes/.Main;TAB_BATTERY;TAB_BOOST;",
                PreferenceManager.getDefaultSharedPreferences(app).getString("pref_notification_toolbar_more", null));

        // The intent that Done started rebuilds the toolbar from the saved preference, so slot 3
        // now reads Notes and its tap launches the Notes component.
        runStartedServices();
        assertEquals("Notes", text(3));
        tap(3);
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void eachSlotTapDoesItsOperation() {
        // With data off, slot 3 starts BROWN; each tap below must both start its screen and, for
        // slots 2 and 3, repaint the slot icon.
        setDataEnabled(false);
        startToolbar();
        assertEquals(GREY, colour(2));
        tap(2);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // The icon turns GREEN after the tap alone, with no connectivity broadcast sent in
        // between.
        assertEquals(GREEN, colour(2));

        assertEquals(BROWN, colour(3));
        tap(3);
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ORANGE, colour(3));

        tap(4);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());

        // The all-apps tap both starts the Launcher with EXTRA_IS_START_ALL_APPS set and sends
        // ACTION_ALL_APPS; get(0) relies on that being the first broadcast of this test.
        tap(1);
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false));
        assertEquals("com.s9.launcher.ACTION_ALL_APPS", shadowOf(app).getBroadcastIntents().get(0).getAction());

        tap(5);
        assertEquals(NotificationToolbarMoreActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectivityChangesRepaintTheWifiAndDataIcons() {
        // With data on and no Wi-Fi connected, the toolbar starts with slot 2 GREY and slot 3
        // ORANGE.
        setDataEnabled(true);
        startToolbar();
        assertEquals(GREY, colour(2));
        assertEquals(ORANGE, colour(3));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported connected and data is turned off, but the icons are only expected to
        // change once CONNECTIVITY_ACTION is broadcast and handled on the main looper.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        setDataEnabled(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GREEN, colour(2));
        assertEquals(BROWN, colour(3));

        // A separate broadcast carries the mobile state in its mobile_state extra; true turns slot
        // 3 back to ORANGE while TelephonyManager still reports data off.
        app.sendBroadcast(new Intent("con.kk.launcher.ACTION_MOBILE_STATE").putExtra("mobile_state", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ORANGE, colour(3));
    }

    @Test
    public void listsShowTheSpecialEntriesThenAppsAtTheSavedOneAndCancelKeepsThePreference() {
        // Installs thirty apps, App 10 to App 39, then Zebra, so the data list holds many app rows
        // after its special entries.
        for (int i = 10; i < 40; i++) {
            InstalledApps.install("com.example.app" + i, "App " + i);
        }
        InstalledApps.install("com.example.zebra", "Zebra");
        LauncherAppState.getInstance(app).getModel().loadAllApps();
        String saved = "TAB_ALL_APPS;TAB_WIFI;com.example.zebra/.Main;TAB_BATTERY;TAB_BOOST;";
        // commit writes the preference before the activity reads it in setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_notification_toolbar_more", saved).commit();
        NotificationToolbarMoreActivity more = Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView data = more.findViewById(R.id.notification_tabs3);
        List<String> titles = new ArrayList<>();
        // The first five items are the special entries in slot order, and the apps follow, App 10
        // and App 11 first.
        for (int i = 0; i < 7; i++) {
            titles.add(((AppInfo) data.getAdapter().getItem(i)).title.toString());
        }
        assertEquals(List.of("All apps", "Wi-Fi", "Data", "Battery", "Boost", "App 10", "App 11"), titles);
        // The third entry of the saved string is Zebra's component, so the third tab's header and
        // radio check start on Zebra.
        assertEquals("Zebra", header(more, 2));
        assertTrue(checked(data, "Zebra"));

        // Moving the pager directly, not through a tab tap, must still move the selected state of
        // the tab headers.
        ViewGroup tabs = more.findViewById(R.id.notification_tabs);
        ((ViewPager) more.findViewById(R.id.pager)).setCurrentItem(2);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        row(data, "App 39").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(data, "App 39"));
        assertFalse(checked(data, "Zebra"));
        assertEquals("App 39", header(more, 2));
        // Cancel closes the screen without saving, so the preference still equals the saved string
        // despite the App 39 choice.
        more.findViewById(R.id.cancel).performClick();
        assertTrue(more.isFinishing());
        assertEquals(saved, PreferenceManager.getDefaultSharedPreferences(app).getString("pref_notification_toolbar_more", null));
    }
}
