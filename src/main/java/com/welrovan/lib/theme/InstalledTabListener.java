package com.welrovan.lib.theme;

import android.view.View;

/** A tap on its tab shows page 1 of the ThemeTabActivity. */
public class InstalledTabListener implements View.OnClickListener {
    private final ThemeTabActivity activity;

    public InstalledTabListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Index 1 pairs with OnlineTabListener's 0, so the activity's page order must match the
        // tabs.
        activity.selectPage(1);
    }
}
