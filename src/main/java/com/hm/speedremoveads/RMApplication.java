package com.hm.speedremoveads;

import OooO00o.OooO00o_2;

import OooO0OO.OooO0O0_2;
import OooO0OO.OooO0OO_2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.s9.launcher.LauncherApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class RMApplication extends LauncherApplication {

    @Override
    public final void onCreate() {
        super.onCreate();
        final OooO0O0_2 store = OooO0O0_2.OooO00o();
        try {
            // Read an encoded asset, decode it and add its JSON array entries to the store
            InputStream open = getAssets().open(OooO00o_2.OooO0O0("", ""));
            StringBuffer stringBuffer = new StringBuffer();
            if (open != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(open);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) break;
                    stringBuffer.append(readLine);
                }
                open.close();
            }
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                JSONArray jSONArray = new JSONArray(OooO00o_2.OooO0O0(stringBuffer.toString(), OooO00o_2.OooO0O0("", "")));
                for (int i = 0; i < jSONArray.length(); i++) {
                    store.OooO00o_3.add(jSONArray.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HandlerThread handlerThread = new HandlerThread(OooO00o_2.OooO0O0("", ""));
        handlerThread.start();
        new Handler(handlerThread.getLooper()).postDelayed(new OooO0OO_2(this, 1), 1000);
        registerActivityLifecycleCallbacks(new OooO0OO.OooO00o_2());
    }
}
