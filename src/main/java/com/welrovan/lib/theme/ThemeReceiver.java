package com.welrovan.lib.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package added or removed may be a theme: the theme screen reloads its lists on its next start. */
public class ThemeReceiver extends BroadcastReceiver {
    private final ThemeTabActivity activity;

    public ThemeReceiver(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This only marks the screen. The lists reload when the screen next starts, not here.
        ThemeTabActivity.markNeedsRefresh(activity);
    }
}
