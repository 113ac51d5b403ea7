package com.android.billingclient.api;

import java.util.Collection;

/**
 * The app's small collection helper.
 */
public final class d0_2 {

    /** True when the collection holds at least one element. */
    public static boolean j(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
