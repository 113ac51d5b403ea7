package com.s9.notificationtoolbar;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.s9launcher.galaxy.launcher.R;

import java.util.HashMap;

/**
 * Saves the five tabs' choices, rebuilds a toolbar that is on and closes the "more" screen.
 */
public final class DoneClickListener implements View.OnClickListener {
    // In the order the screen and the service read the preference.
    private static final String[] TAB_NAMES = {"TAB_ALL_APPS", "TAB_WIFI", "TAB_DATA", "TAB_BATTERY", "TAB_BOOST"};

    private final NotificationToolbarMoreActivity activity;

    public DoneClickListener(NotificationToolbarMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final NotificationToolbarMoreActivity self = NotificationToolbarMoreActivity.getSelf(activity);
        // The tabs are joined in TAB_NAMES order, each followed by ';'. For example, choices a to
        // e give "a;b;c;d;e;". A tab with no entry is written as "null".
        final HashMap assignments = NotificationToolbarMoreActivity.getTabAssignments(activity);
        final StringBuilder more = new StringBuilder();
        for (String name : TAB_NAMES) {
            more.append(assignments.get(name)).append(';');
        }
        // apply changes the in-memory preferences at once, so the service started below reads the
        // new string.
        PreferenceManager.getDefaultSharedPreferences(self).edit()
                .putString("pref_notification_toolbar_more", more.toString()).apply();
        // The switch's last change on this screen decides; untouched, a toolbar that is showing.
        final Object switched = self.findViewById(R.id.enable_notification_toolbar).getTag();
        if (switched != null ? (Boolean) switched : toolbarShowing(self)) {
            // Operation 8 rebuilds the toolbar with the tabs just saved.
            self.startService(ToolbarSwitchListener.toolbarIntent(self, 8));
        }
        self.finish();
    }

    // Whether the toolbar's notification (id 110) is showing; the system tells it from API 23.
    private static boolean toolbarShowing(Context context) {
        // Before API 23 the showing state cannot be read, so an untouched switch leaves the
        // toolbar alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only this app's own notifications are returned, so id 110 cannot match another app's.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == 110) {
                return true;
            }
        }
        return false;
    }
}
