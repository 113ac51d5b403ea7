/*
 * A tap finishes the activity that NotificationToolbarMoreActivity.getSelf returns for the one
 * this listener was built with.
 */
package com.s9.notificationtoolbar;

import android.view.View;

/**
 * Closes the "more" screen without saving.
 */
public final class CancelClickListener implements View.OnClickListener {
    private final NotificationToolbarMoreActivity activity;

    public CancelClickListener(NotificationToolbarMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotificationToolbarMoreActivity.getSelf(activity).finish();
    }
}
