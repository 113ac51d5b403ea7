package com.s9.notificationtoolbar;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

/**
 * The "more" screen's toolbar switch: on builds the toolbar (operation 8), off stops it
 * (operation 9). The switch keeps its last change as its tag, for Done.
 */
public final class ToolbarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    static Intent toolbarIntent(Context context, int operation) {
        return new Intent(context, NotificationToolbarService.class)
                .setAction("com.s9.launcher.ACTION_NOTIFICATION_TOOLBAR")
                .putExtra("extra_tools_notify_operation", operation);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The tag holds the last change, and Done prefers it to asking the system.
        button.setTag(isChecked);
        // setChecked called from code fires this too, so it also starts the service.
        button.getContext().startService(toolbarIntent(button.getContext(), isChecked ? 8 : 9));
    }
}
