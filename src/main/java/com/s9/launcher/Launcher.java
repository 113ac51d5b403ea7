/*
 * Shows the launchable apps in an auto-fitting grid and starts the one tapped. onCreate builds the
 * grid, registers the receiver and handles the starting intent, and onNewIntent handles later
 * intents the same way. Each onResume reloads the model, copies its apps into a private list,
 * sorts that list by the drawer setting and tells the adapter. The adapter reads positions from
 * that same list, so grid positions and click positions match.
 */
package com.s9.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.s9.launcher.setting.fragment.DrawerStylePref;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The home screen: every launchable app, icon over title, in the drawer's order; a tap starts it.
 * Started with EXTRA_IS_START_ALL_APPS, or told by ACTION_ALL_APPS while it runs, it shows all
 * apps from the top.
 */
public class Launcher extends Activity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_IS_START_ALL_APPS = "EXTRA_IS_START_ALL_APPS";
    public static final String ACTION_ALL_APPS = "com.s9.launcher.ACTION_ALL_APPS";

    /**
     * A copy of the model's list, so sorting here leaves the model's order untouched.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private final AppsAdapter adapter = new AppsAdapter();
    private GridView appsView;

    private final BroadcastReceiver allAppsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAllApps();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appsView = new GridView(this);
        appsView.setNumColumns(GridView.AUTO_FIT);
        // This is 90 dp in pixels: at density 2.0 the columns are 180 px wide, and AUTO_FIT fits
        // as many columns as the width allows.
        appsView.setColumnWidth((int) (90 * getResources().getDisplayMetrics().density));
        appsView.setAdapter(adapter);
        appsView.setOnItemClickListener(this);
        setContentView(appsView);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the receiver is unregistered
        // in onDestroy.
        ContextCompat.registerReceiver(this, allAppsReceiver, new IntentFilter(ACTION_ALL_APPS),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current with the newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        // Each resume queries the package manager again; after a component's first load, its icon
        // and title come from the cache.
        model.loadAllApps();
        apps.clear();
        apps.addAll(model.allApps.data);
        // Collections.sort is stable, so apps that compare equal keep the model's query order.
        Collections.sort(apps, DrawerStylePref.getAppComparator(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(allAppsReceiver);
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_IS_START_ALL_APPS, false)) {
            showAllApps();
        }
    }

    void showAllApps() {
        // Scrolls the grid back to the first app.
        appsView.setSelection(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes apps, the same list the adapter draws from.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(apps.get(position).componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    private final class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            // A recycled view already has its gravity and line limit, so only new views are set
            // up.
            if (view == null) {
                view = new TextView(Launcher.this);
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                view.setMaxLines(2);
            }
            AppInfo app = apps.get(position);
            view.setText(app.title);
            // The icon goes above the title; each bind wraps the cached bitmap in a new drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), app.iconBitmap), null, null);
            return view;
        }
    }
}
