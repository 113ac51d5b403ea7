// Stand-in for the offer SDK's update check (com.charging, served by no registry). It keeps what it
// is told, in order, and fetches nothing.
package com.charging.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobiOfferService {
    public static final List<String> told = new ArrayList<String>();

    public static void checkUpdate(Context context) {
        told.add("checkUpdate");
    }
}
