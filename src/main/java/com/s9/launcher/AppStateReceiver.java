/*
 * Reacts to package-installed broadcasts. It reads the installed package name from the intent data
 * and asks MobiOfferService to check for updates. It then passes the package to PreLoadService if
 * AppUtil classes it as a preload app, or to NatureAdService otherwise. Last, it records the
 * package with the InstallTracker singleton.
 */
package com.s9.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.charging.core.InstallTracker;
import com.charging.model.MobiOfferService;
import com.charging.model.NatureAdService;
import com.charging.util.PreLoadService;
import com.s9.launcher.util.AppUtil;

public class AppStateReceiver extends BroadcastReceiver {

    private final String className = AppStateReceiver.class.getName();


    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                String pkg = "";
                if (intent.getData() != null) {
                    // For a package:com.example.app data URI, the scheme-specific part is
                    // com.example.app.
                    pkg = intent.getData().getSchemeSpecificPart();
                }

                // An intent without data leaves pkg empty, so none of the services are called.
                if (!TextUtils.isEmpty(pkg)) {
                    MobiOfferService.checkUpdate(context);
                    if (AppUtil.isPreloadApp(context, pkg)) {
                        PreLoadService.onAppInstalled(context, pkg, "ypids9n", "mpids9n");
                    } else {
                        NatureAdService.onAppInstalled(context, pkg, "ypids9n", "mpids9n");
                    }
                    InstallTracker.getInstance(context).onPackageAdded(pkg);
                }
                break;
        }

    }
}
