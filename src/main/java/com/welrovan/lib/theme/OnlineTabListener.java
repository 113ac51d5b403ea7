package com.welrovan.lib.theme;

import android.view.View;

/** A tap on its tab shows page 0 of the ThemeTabActivity. */
public class OnlineTabListener implements View.OnClickListener {
    private final ThemeTabActivity activity;

    public OnlineTabListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Index 0, the counterpart of InstalledTabListener's page 1.
        activity.selectPage(0);
    }
}
