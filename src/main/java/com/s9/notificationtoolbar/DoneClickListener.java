package com.s9.notificationtoolbar;

import android.preference.PreferenceManager;
import android.view.View;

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
        final HashMap assignments = NotificationToolbarMoreActivity.getTabAssignments(activity);
        final StringBuilder more = new StringBuilder();
        for (String name : TAB_NAMES) {
            more.append(assignments.get(name)).append(';');
        }
        PreferenceManager.getDefaultSharedPreferences(self).edit()
                .putString("pref_notification_toolbar_more", more.toString()).apply();
        if (ToolbarSwitchListener.toolbarOn) {
            self.startService(ToolbarSwitchListener.toolbarIntent(self, 8));
        }
        self.finish();
    }
}
