/*
 * Forwards lifecycle events to AdMobBean: ON_START calls its onStart and ON_STOP calls its onStop.
 * Dispatches with onAny set, and every other event, do nothing.
 */
package com.da.config;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdMobBean_LifecycleAdapter implements GeneratedAdapter {
    final AdMobBean bean;

    AdMobBean_LifecycleAdapter(AdMobBean adMobBean) {
        this.bean = adMobBean;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public final void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        if (onAny) {
            return;
        }
        if (event != Lifecycle.Event.ON_START) {
            if (event == Lifecycle.Event.ON_STOP && (!hasLogger || methodCallsLogger.approveCall("onStop", 1))) {
                this.bean.onStop();
                return;
            }
            return;
        }
        // When a logger is present, approveCall decides whether the call may run, so the same
        // method is not run twice for one event.
        if (!hasLogger || methodCallsLogger.approveCall("onStart", 1)) {
            this.bean.onStart();
        }
    }
}
