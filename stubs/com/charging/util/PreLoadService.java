// Stand-in for the ad SDK's install handling of preload apps (com.charging, served by no
// registry). It keeps what it is told, in order, and shows no ad.
package com.charging.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PreLoadService {
    public static final List<String> told = new ArrayList<String>();

    public static void onAppInstalled(Context context, String pkg, String yId, String mId) {
        told.add(pkg + " " + yId + " " + mId);
    }
}
