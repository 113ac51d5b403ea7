package com.s9.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Hands the app's events, each with one value, on to the analytics SDK.
 */
public class EventReporter {

    public static void logEvent(Context context, String event, String value) {
        // No argument is checked here, so null or empty values reach the SDK unchanged.
        MobclickAgent.onEvent(context, event, value);
    }
}
