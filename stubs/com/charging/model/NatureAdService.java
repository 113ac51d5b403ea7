// Stand-in for the ad SDK's install handling of ordinary apps (com.charging, served by no
// registry). It keeps what it is told, in order, and shows no ad.
package com.charging.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NatureAdService {
    public static final List<String> told = new ArrayList<String>();

    public static void onAppInstalled(Context context, String pkg, String yId, String mId) {
        told.add(pkg + " " + yId + " " + mId);
    }
}
