package com.welrovan.lib.theme;

import android.view.View;

/** A tap on its tab shows page 1 of the WallpaperTabActivity. */
public class WallpaperLocalTabListener implements View.OnClickListener {
    private final WallpaperTabActivity activity;

    public WallpaperLocalTabListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page 1 is a page position of WallpaperTabActivity and must follow its page order.
        activity.selectPage(1);
    }
}
