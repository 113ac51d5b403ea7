// Stand-in for Umeng's analytics SDK. com.umeng.umsdk:common is served, but its classes are built
// for Android's dex without stack map frames and the JVM refuses them (VerifyError). This one
// keeps what it is told, in order, and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> told = new ArrayList<String>();

    public static void onResume(Context context) {
        told.add("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        told.add("onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String event, String value) {
        told.add("onEvent " + event + " " + value);
    }

    public static void onKillProcess(Context context) {
        told.add("onKillProcess");
    }
}
