package com.welrovan.lib.theme;

import android.view.View;

/** A tap on its tab shows page 0 of the WallpaperTabActivity. */
public class WallpaperOnlineTabListener implements View.OnClickListener {
    private final WallpaperTabActivity activity;

    public WallpaperOnlineTabListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page 0 is a page position of WallpaperTabActivity, in step with
        // WallpaperLocalTabListener's page 1.
        activity.selectPage(0);
    }
}
