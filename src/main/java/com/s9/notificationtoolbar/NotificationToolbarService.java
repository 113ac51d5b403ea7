/*
 * Builds and maintains an ongoing notification with a row of shortcut slots, each read from a
 * preference string, and handles taps on those slots. Every tap re-enters onStartCommand as an
 * intent with the toolbar action and an integer operation extra. Operation 8 must run first: it
 * creates the notification manager, builder and RemoteViews, and fills the slots. The other
 * operations toggle Wi-Fi or mobile data, show the battery screen, open the app drawer, launch an
 * app or stop the service. The remoteViews object, the view id lists and the two state flags are
 * shared with updateNotification and with the connectivity receiver, which redraw the Wi-Fi and
 * data icons whenever that state changes.
 */
package com.s9.notificationtoolbar;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.s9.launcher.AppInfo;
import com.s9.launcher.Launcher;
import com.s9.launcher.LauncherAppState;
import com.s9.launcher.LauncherModel;
import com.s9.launcher.Utilities;
import com.s9launcher.galaxy.launcher.R;

import battery.BatteryHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

import util.IoUtils;
import util.NetworkUtils;

/**
 * Started service with no binding. The operation codes used in onStartCommand are 1 (more screen),
 * 2 (Wi-Fi), 3 (mobile data), 4 (battery), 5 (all apps), 8 (build the toolbar), 9 (stop) and 10
 * (launch the app named in an extra).
 */
@Deprecated
public class NotificationToolbarService extends Service {
    /**
     * These three fields are null until operation 8 runs. updateNotification checks remoteViews to
     * avoid using any of them before then.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;

    /**
     * Local copies of the radio state, used only to choose between the on and off icons. Taps flip
     * them, and the connectivity receiver overwrites them with values read from the system.
     */
    private boolean wifiEnabled;
    private boolean mobileDataEnabled;
    /**
     * Stops the receiver from being registered twice when operation 8 runs more than once, and
     * tells onDestroy whether an unregister is needed.
     */
    private boolean connectivityRegistered;

    /**
     * Ids of the image views that show the Wi-Fi or data state. A list is used because the
     * preference string may place the same tab in more than one slot.
     */
    private ArrayList<Integer> wifiViewIds = new ArrayList<Integer>();
    private ArrayList<Integer> mobileViewIds = new ArrayList<Integer>();

    @Override
    public final IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Every path returns Service's default start result. Intents without the toolbar action do
     * nothing.
     */
    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if ("com.s9.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(intent.getAction())) {
            // A missing extra gives -1, which goes to the default branch and does nothing.
            final int iOper = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (iOper) {
                // Collapses the shade before opening the full-screen settings activity, so that
                // the activity is not hidden behind the panel.
                case 1: {
                    NotificationToolbarService.collapseStatusBar(getApplicationContext());
                    final Context context = getApplicationContext();
                    context.startActivity(new Intent(context, NotificationToolbarMoreActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return super.onStartCommand(intent, flags, startId);
                }
                // The flag is flipped before either branch runs, so the icon redrawn after the
                // switch matches the flipped value even when only the settings screen opens. A
                // later connectivity broadcast then replaces it with the real state.
                case 2: {
                    wifiEnabled = !wifiEnabled;
                    final Context context = getApplicationContext();
                    // From Android Q an app can no longer switch Wi-Fi through WifiManager, so the
                    // tap opens the Wi-Fi settings screen instead. Any failure to start it is only
                    // logged.
                    if (Utilities.ATLEAST_Q) {
                        // Open the system Wi-Fi settings instead of toggling directly
                        final Intent settingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(settingsIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                    ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                            .setWifiEnabled(wifiEnabled);
                    break;
                }
                // On versions above 21 the data usage screen opens first. After that, the hidden
                // setter is still tried on every version, and any failure is swallowed.
                case 3: {
                    mobileDataEnabled = !mobileDataEnabled;
                    final Context context = getApplicationContext();
                    if (Build.VERSION.SDK_INT > 21) {
                        final Intent usageIntent = new Intent();
                        usageIntent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.Settings$DataUsageSummaryActivity"));
                        usageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(usageIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // setMobileDataEnabled is looked up by name at runtime. If the method is
                    // missing or refuses the call, an exception is thrown, caught and logged, and
                    // only the local flag changes.
                    final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Hidden API, reached through reflection
                    try {
                        connectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class)
                                .invoke(connectivityManager, mobileDataEnabled);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                // BatteryHelper receives the service as its context. After the break the
                // notification is redrawn with unchanged state.
                case 4: {
                    BatteryHelper.showBattery(this);
                    break;
                }
                // Starts the launcher with a flag asking it to open the app list, then broadcasts
                // the all-apps action only to this launcher package, so that an instance already
                // running can react as well.
                case 5: {
                    final Intent allAppsIntent = new Intent(getApplicationContext(), Launcher.class);
                    allAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    allAppsIntent.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(allAppsIntent);
                    sendBroadcast(new Intent("com.s9.launcher.ACTION_ALL_APPS").setPackage("com.s9launcher.galaxy.launcher"));
                    NotificationToolbarService.collapseStatusBar(getApplicationContext());
                    return super.onStartCommand(intent, flags, startId);
                }
                // The extra holds a flattened component string written by the notification builder
                // below (the raw preference entry). If the activity cannot be started, the
                // exception is caught and the result is the same as on success.
                case 10: {
                    NotificationToolbarService.collapseStatusBar(getApplicationContext());
                    final String component = intent.getStringExtra("extra_tools_notify_com");
                    final Intent launchIntent = new Intent("android.intent.action.MAIN");
                    launchIntent.addCategory("android.intent.category.LAUNCHER");
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    launchIntent.setComponent(ComponentName.unflattenFromString(component));
                    try {
                        getApplicationContext().startActivity(launchIntent);
                    } catch (Exception ex) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    return super.onStartCommand(intent, flags, startId);
                }
                // stopSelf leads to onDestroy, which cancels the notification and unregisters the
                // receiver.
                case 9: {
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }
                // Builds the whole toolbar from scratch. It runs again each time operation 8 is
                // sent, replacing the RemoteViews and the id lists.
                case 8: {
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
                    // The notification is marked as ongoing, so the user cannot swipe it away. It
                    // is removed only by cancel in onDestroy.
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setOngoing(true);
                    notificationBuilder.setContentText("Hello");
                    notificationBuilder.setContentTitle("Notification");
                    notificationBuilder.setSmallIcon(R.drawable.notification_toolbar_samll_icon);
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // Entries are separated by semicolons. Each entry is either a TAB_ tag or a
                    // flattened component name, and slots are filled in entry order.
                    String strMore = prefs.getString(
                            "pref_notification_toolbar_more", "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_BATTERY;TAB_BOOST;");

                    remoteViews = new RemoteViews(getPackageName(), R.layout.notify_tools);
                    ArrayList<ToolbarItem> arrList = new ArrayList<ToolbarItem>();
                    // String.split drops trailing empty strings. The default value therefore gives
                    // five entries: TAB_ALL_APPS, TAB_WIFI, TAB_DATA, TAB_BATTERY and TAB_BOOST.
                    String[] strMoreArr = strMore.split(";");
                    // The lists are cleared so that ids from an earlier layout are not redrawn in
                    // the new one.
                    if (wifiViewIds == null) {
                        wifiViewIds = new ArrayList<Integer>();
                    } else {
                        wifiViewIds.clear();
                    }
                    if (mobileViewIds == null) {
                        mobileViewIds = new ArrayList<Integer>();
                    } else {
                        mobileViewIds.clear();
                    }

                    final Resources res = getApplicationContext().getResources();
                    LauncherModel loader = LauncherAppState.getInstance(this).getModel();
                    PackageManager pm = getApplicationContext().getPackageManager();
                    int parentId = 0;
                    int imageId = 0;
                    int textId = 0;
                    // Entry index maps to a slot. Indexes 0 to 3 use slots 1 to 4, and index 4
                    // uses slot 6, because slot 5 holds the fixed more button. With the default
                    // string, TAB_BOOST ends up in slot 6.
                    for (int i = 0; i < strMoreArr.length; i++) {
                        if (i == 0) {
                            imageId = R.id.tools_notify_image1;
                            parentId = R.id.tools_notify_parent1;
                            textId = R.id.tools_notify_text1;
                        } else if (i == 1) {
                            imageId = R.id.tools_notify_image2;
                            parentId = R.id.tools_notify_parent2;
                            textId = R.id.tools_notify_text2;
                        } else if (i == 2) {
                            imageId = R.id.tools_notify_image3;
                            parentId = R.id.tools_notify_parent3;
                            textId = R.id.tools_notify_text3;
                        } else if (i == 3) {
                            imageId = R.id.tools_notify_image4;
                            parentId = R.id.tools_notify_parent4;
                            textId = R.id.tools_notify_text4;
                        } else if (i == 4) {
                            imageId = R.id.tools_notify_image6;
                            parentId = R.id.tools_notify_parent6;
                            textId = R.id.tools_notify_text6;
                        } else {
                            imageId = 0;
                            parentId = 0;
                            textId = 0;
                        }

                        ToolbarItem item = null;

                        // Each tab tag fixes the icon, the label and the operation code sent on
                        // tap. For app entries the operation is 10, and the entry itself is later
                        // passed back as the component extra.
                        if (TextUtils.equals(strMoreArr[i], "TAB_ALL_APPS")) {
                            final BitmapDrawable icon = (BitmapDrawable) res.getDrawable(R.drawable.tool_app);
                            item = new ToolbarItem(icon.getBitmap(), res.getString(R.string.switch_all_apps),
                                    5,
                                    strMoreArr[i], parentId, imageId, textId);
                        } else if (TextUtils.equals(strMoreArr[i], "TAB_WIFI")) {
                            final BitmapDrawable icon = (BitmapDrawable) res.getDrawable(R.drawable.switch_wifi_off);
                            item = new ToolbarItem(icon.getBitmap(), res.getString(R.string.switcher_wifi),
                                    2,
                                    strMoreArr[i], parentId, imageId, textId);
                            // The Wi-Fi and data slots start with their off icon. Their ids are
                            // recorded so that updateNotification can switch them later.
                            wifiViewIds.add(imageId);
                        } else if (TextUtils.equals(strMoreArr[i], "TAB_DATA")) {
                            final BitmapDrawable icon = (BitmapDrawable) res.getDrawable(R.drawable.switch_network_off);
                            item = new ToolbarItem(icon.getBitmap(), res.getString(R.string.switch_apnswitch),
                                    3,
                                    strMoreArr[i], parentId, imageId, textId);
                            mobileViewIds.add(imageId);
                        } else if (TextUtils.equals(strMoreArr[i], "TAB_TORCH")
                                || TextUtils.equals(strMoreArr[i], "TAB_BATTERY")) {
                            final BitmapDrawable icon = (BitmapDrawable) res.getDrawable(R.drawable.notification_toolbar_battery_icon_full);
                            item = new ToolbarItem(icon.getBitmap(), res.getString(R.string.battery),
                                    4,
                                    strMoreArr[i], parentId, imageId, textId);
                        } else if (TextUtils.equals(strMoreArr[i], "TAB_BOOST")) {
                            // TAB_BOOST uses the same icon, label and operation 4 as the battery
                            // tab, so tapping it opens the battery screen.
                            final BitmapDrawable icon = (BitmapDrawable) res.getDrawable(R.drawable.notification_toolbar_battery_icon_full);
                            item = new ToolbarItem(icon.getBitmap(), res.getString(R.string.battery),
                                    4,
                                    strMoreArr[i], parentId, imageId, textId);
                        } else {
                            // Any other entry is a flattened component name of an app
                            try {
                                // Any exception while parsing, resolving or building AppInfo
                                // leaves item null, so the entry is dropped and its slot stays as
                                // laid out in notify_tools.
                                ComponentName component = ComponentName.unflattenFromString(strMoreArr[i]);
                                Intent appIntent = new Intent();
                                appIntent.setComponent(component);
                                ResolveInfo info = pm.resolveActivity(appIntent, 0);
                                AppInfo app = new AppInfo(info, loader.iconCache);
                                item = new ToolbarItem(app.iconBitmap, app.title.toString(),
                                        10,
                                        strMoreArr[i], parentId, imageId, textId);
                            } catch (Exception ex) {}
                        }
                        if (item != null) {
                            arrList.add(item);
                        }
                    }

                    // The more button always sends operation 1 and uses request code 1.
                    PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1,
                            new Intent("com.s9.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(getPackageName()).putExtra(
                                    "extra_tools_notify_operation", 1),
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_parent5, pi);

                    for (ToolbarItem tool : arrList) {
                        remoteViews.setImageViewBitmap(tool.imageId, tool.getIcon());
                        remoteViews.setTextViewText(tool.textId, tool.getLabel());
                        // Each slot's PendingIntent uses its parentId as the request code. Extras
                        // do not take part in PendingIntent matching, so with one shared code
                        // FLAG_UPDATE_CURRENT would make every slot send the last operation. For
                        // example, slot 2 sends operation 2 and slot 3 sends operation 3 only
                        // because their codes differ.
                        if (tool.getOperation() != 10) {
                            remoteViews.setOnClickPendingIntent(tool.parentId,
                                    PendingIntent.getService(
                                            getApplicationContext(),
                                            tool.parentId,
                                            new Intent("com.s9.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(getPackageName())
                                                    .putExtra("extra_tools_notify_operation", tool.getOperation()),
                                            PendingIntent.FLAG_UPDATE_CURRENT));
                        } else {
                            // App slots also carry the entry string, which operation 10 unflattens
                            // back into a ComponentName.
                            remoteViews.setOnClickPendingIntent(tool.parentId,
                                    PendingIntent.getService(
                                            getApplicationContext(),
                                            tool.parentId,
                                            new Intent("com.s9.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(getPackageName())
                                                    .putExtra("extra_tools_notify_operation", tool.getOperation())
                                                    .putExtra("extra_tools_notify_com", tool.getComponent()),
                                            PendingIntent.FLAG_UPDATE_CURRENT));
                        }
                    }
                    // The RemoteViews become the custom content view. The title and text set above
                    // are replaced by this layout wherever the custom view is shown.
                    notificationBuilder.setContent(remoteViews);

                    // The receiver is registered only when a Wi-Fi slot exists, and the guard
                    // keeps it registered once. One receiver object serves both filters, so the
                    // single unregister in onDestroy removes both.
                    if (IoUtils.isNotEmpty(wifiViewIds) && !connectivityRegistered) {
                        // The same receiver handles both the system connectivity change and the
                        // mobile state broadcast. It is registered once, and onDestroy unregisters it.
                        connectivityRegistered = true;
                        ContextCompat.registerReceiver(this, connectivityReceiver, new IntentFilter(
                                ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED);
                        ContextCompat.registerReceiver(this, connectivityReceiver, new IntentFilter(
                                "con.kk.launcher.ACTION_MOBILE_STATE"), ContextCompat.RECEIVER_EXPORTED);
                    }

                    // The data icon starts from the real state read through NetworkUtils.
                    // wifiEnabled keeps its current value until a connectivity broadcast arrives.
                    if (mobileViewIds.size() > 0) {
                        mobileDataEnabled = NetworkUtils.isMobileDataEnabled();
                    }

                    // Draws the Wi-Fi and data icons and posts the notification under id 110.
                    updateNotification();
                    return super.onStartCommand(intent, flags, startId);
                }
                default:
                    return super.onStartCommand(intent, flags, startId);
            }
            // Reached only by the operations that break out of the switch (2, 3 and 4), so their
            // flipped flags show up on the icons right away.
            updateNotification();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Keeps the two state flags in step with the system and redraws the toolbar after each change.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The broadcast carries the new data state directly. If the extra is missing, the
            // state is treated as off.
            if ("con.kk.launcher.ACTION_MOBILE_STATE".equals(action)) {
                mobileDataEnabled = intent.getBooleanExtra("mobile_state", false);
                updateNotification();
            } else {
                // Wi-Fi counts as on while it is connected or connecting, so a radio that is on
                // but not connected shows the off icon. Any exception, for example a null
                // NetworkInfo, is swallowed and leaves the icons unchanged.
                try {
                    final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    wifiEnabled = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                    mobileDataEnabled = NetworkUtils.isMobileDataEnabled();
                    updateNotification();
                } catch (Exception ex) {}
            }
        }
    };

    /**
     * Collapses the notification shade through the hidden StatusBarManager, reached by reflection
     * on the statusbar system service.
     */
    public static void collapseStatusBar(final Context context) {
        try {
            // First tries the collapsePanels method. If the class, method or call throws, it falls
            // back to a method named collapse. If that also fails, the error is only logged.
            final Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            final Object object = context.getSystemService("statusbar");
            final Method expand = statusBarManager.getMethod("collapsePanels");
            expand.setAccessible(true);
            expand.invoke(object);
        } catch (final Exception e1) {
            try {
                final Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                final Object object = context.getSystemService("statusbar");
                final Method expand = statusBarManager.getMethod("collapse");
                expand.invoke(object);
            } catch (final Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Applies the current flags to every recorded Wi-Fi and data image view, then reposts the
     * whole notification. Callers must change the flags first.
     */
    public final void updateNotification() {
        // remoteViews is set only in operation 8, together with notificationManager and
        // notificationBuilder. This early return therefore also protects the notify call below
        // before the first build.
        if (remoteViews == null) {
            return;
        }
        for (int i = 0; i < mobileViewIds.size(); i++) {
            if (mobileDataEnabled) {
                remoteViews.setImageViewResource(mobileViewIds.get(i), R.drawable.switch_network_on);
            } else {
                remoteViews.setImageViewResource(mobileViewIds.get(i), R.drawable.switch_network_off);
            }
        }
        for (int i = 0; i < wifiViewIds.size(); i++) {
            if (wifiEnabled) {
                remoteViews.setImageViewResource(wifiViewIds.get(i), R.drawable.switch_wifi_on);
            } else {
                remoteViews.setImageViewResource(wifiViewIds.get(i), R.drawable.switch_wifi_off);
            }
        }

        // Id 110 is the one onDestroy cancels. Reposting under the same id replaces the toolbar in
        // place instead of adding a second notification.
        notificationManager.notify(110, notificationBuilder.build());
    }

    @Override
    public final void onDestroy() {
        // A non-null builder means operation 8 ran, so notificationManager has been set and there
        // is a posted notification to remove.
        if (notificationBuilder != null) {
            notificationManager.cancel(110);
        }
        // Unregistering a receiver that was never registered throws, so the flag decides whether
        // the call is made.
        if (connectivityRegistered) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    /**
     * Holds one slot's content and the view ids it is drawn into. The ids are read directly by the
     * loop that fills the RemoteViews.
     */
    final class ToolbarItem {
        private Bitmap icon;
        private String label;
        /**
         * Holds the raw preference entry: a TAB_ tag for built-in tabs, or a flattened component
         * name for apps. Only operation 10 reads it.
         */
        private String component;
        private int operation;

        /**
         * Ids of the clickable container, the icon view and the label view for the slot. They are
         * 0 for entries past the fifth.
         */
        int parentId;
        int imageId;
        int textId;

        public ToolbarItem(final Bitmap icon, final String label, final int operation, final String component, final int parentId, final int imageId, final int textId) {
            this.icon = icon;
            this.label = label;
            this.component = component;
            this.operation = operation;

            this.parentId = parentId;
            this.imageId = imageId;
            this.textId = textId;
        }

        Bitmap getIcon() {
            return icon;
        }

        int getOperation() {
            return operation;
        }

        String getComponent() {
            return component;
        }

        String getLabel() {
            return label;
        }
    }
}
