/*
 * Reads the Play Store install referrer broadcast. For each &-separated referrer parameter
 * containing utm_source=, it strips that marker and logs the rest as a
 * new_install_from_ad_place_para event.
 */
package com.s9.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.s9.analytics.EventReporter;

/**
 * Play商店中app安装时会有关于这个app 来源的信息
 * <p/>
 * 目前只考虑最基本的，追踪广告设置的source
 */
public class GoogleAnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null || intent.getAction() == null) {
            return;
        }

        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            intent.getData();
        }
        String action = intent.getAction();
        String referrer = intent.getStringExtra("referrer");

        // Only INSTALL_REFERRER broadcasts with a nonempty referrer extra go on; other actions are
        // ignored.
        if (TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER") && !TextUtils.isEmpty(referrer)) {

            //utm_source, utm_medium, utm_term, utm_content, utm_campaign
            String[] params = referrer.split("&");
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                if (!TextUtils.isEmpty(param) && param.contains("utm_source=")) {
                    // Given utm_source=banner this yields banner, while a bare utm_source= leaves
                    // an empty string that the next check drops.
                    param = param.replace("utm_source=", "");
                    if (!TextUtils.isEmpty(param)) {
                        EventReporter.logEvent(context, "new_install_from_ad_place_para", param);
                    }
                }
            }

        }

    }
}
