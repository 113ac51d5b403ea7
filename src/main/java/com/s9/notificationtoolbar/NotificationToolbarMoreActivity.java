/*
 * Lets the user pick, for each of five notification toolbar slots, one entry from a list. The list
 * holds five built-in switch entries followed by the launcher's apps sorted by name. onCreate
 * builds that list, reads the saved choices from a semicolon-separated preference, binds each slot
 * through NotificationTabs.TabHelper, and attaches one shared adapter to five ListViews, each
 * tagged with its slot name. The tabAssignments map from slot name to entry key or flattened
 * component is the shared selection state. ItemClick writes to it, and the adapter reads it to
 * decide which radio button is checked in each list. Static accessors expose the self reference
 * and the map.
 */
package com.s9.notificationtoolbar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.material.widget.Switch;
import com.s9.launcher.AppInfo;
import com.s9.launcher.IconUtils;
import com.s9.launcher.LauncherAppState;
import com.s9.launcher.LauncherModel;
import com.s9launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@Deprecated
public class NotificationToolbarMoreActivity
        extends Activity
{
    public final static int INITIAL_TAB = 0;
    /**
     * The row's parent is one of the slot lists, whose tag is the slot name, and the row's tag is
     * the AppInfo set in getView. For example, a row in the list tagged "TAB_DATA" updates tab
     * child 2. A name that matches no known slot falls back to child 0.
     */
    public void ItemClick(View v)
    {
        String parentName = (String)((View) v.getParent()).getTag();
        int tabIndex = 0;
        if (!TextUtils.equals(parentName, "TAB_ALL_APPS")) {
            if (TextUtils.equals(parentName, "TAB_WIFI")) {
                tabIndex = 1;
            } else if (TextUtils.equals(parentName, "TAB_DATA")) {
                tabIndex = 2;
            } else if (TextUtils.equals(parentName, "TAB_BATTERY")) {
                tabIndex = 3;
            } else if (TextUtils.equals(parentName, "TAB_BOOST")) {
                tabIndex = 4;
            }
        }
        // The index counts the tab container's children, so their order must be all apps, Wi-Fi,
        // data, battery, boost.
        ViewGroup tabsContainer = this.contentView.findViewById(R.id.notification_tabs);
        View tabView = tabsContainer.getChildAt(tabIndex);
        AppInfo theAppInfo = (AppInfo) v.getTag();
        if ((tabView != null) && (theAppInfo != null))
        {
            ((TextView) tabView.findViewById(R.id.tab_text)).setText(theAppInfo.title);
            ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageBitmap(theAppInfo.iconBitmap);
            // Built-in entries carry a key, while apps without one are stored as a flattened short
            // component string of the form "package/.Class".
            String component = theAppInfo.key;
            if (component == null) {
                component = theAppInfo.componentName.flattenToShortString();
            }
            // The choice is stored under the list's tag even when that tag matched no known slot
            // name.
            tabAssignments.put(parentName, component);
        }
        // All five lists share this adapter, so one refresh redraws the radio buttons in every
        // list.
        if (this.appAdapter != null) {
            this.appAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.self = this;
        this.contentView = LayoutInflater.from(this).inflate(R.layout.notification_toolbar_more, null);
        ViewGroup tabsContainer = this.contentView.findViewById(R.id.notification_tabs);
        ViewPager pager = this.contentView.findViewById(R.id.pager);
        // A 16 dp margin, for example 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        NotificationTabs.TabHelper helper = new NotificationTabs.TabHelper(this.self, tabsContainer, pager);
        // The code works on a clone, so the switch entries added below stay out of the model's own
        // list.
        this.appItems = (ArrayList<AppInfo>) (LauncherAppState.getInstance(this).getModel().allApps.data).clone();
        // Sorting happens before the switch entries are added, so they stay ahead of the apps
        // whatever their titles.
        Collections.sort(appItems, LauncherModel.getAppNameComparator());
        // special switch entries, placed at the front of the list
        this.addTab(R.drawable.notification_toolbar_clean_large_icon, R.string.switch_boost, "TAB_BOOST");
        this.addTab(R.drawable.notification_toolbar_battery_icon_full, R.string.battery, "TAB_BATTERY");
        this.addTab(R.drawable.switch_network_on, R.string.switch_apnswitch, "TAB_DATA");
        this.addTab(R.drawable.switch_wifi_on, R.string.switcher_wifi, "TAB_WIFI");
        this.addTab(R.drawable.tool_app, R.string.switch_all_apps, "TAB_ALL_APPS");
        this.tabAssignments = new HashMap<>();
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this.self);
        // String.split drops trailing empty strings, so the default value yields exactly five slot
        // values.
        String[] pref =  defPrefs.getString("pref_notification_toolbar_more", "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_BATTERY;TAB_BOOST;").split(";");
        if (pref.length > 0) {
            for (int i = 0; i < pref.length; i++) {
                // find the item saved for this tab, by key or by component
                int j = 0;
                AppInfo appInfo;
                // This is a linear search for an entry whose key, or else whose flattened
                // component, equals the saved value. When nothing matches, appInfo is null and j
                // is 0.
                while (true) {
                    if (j >= this.appItems.size()) {
                        j = 0;
                        appInfo = null;
                        break;
                    }
                    appInfo = this.appItems.get(j);
                    if (appInfo != null) {
                        String componentName = appInfo.key;
                        if (componentName != null) {
                            if (TextUtils.equals(componentName, pref[i])) {
                                break;
                            }
                        } else {
                            ComponentName component = appInfo.componentName;
                            if (component != null && TextUtils.equals(component.flattenToShortString(), pref[i])) {
                                break;
                            }
                        }
                    }
                    j++;
                }
                String tabName;
                int listId;
                // The position of a saved value decides its slot. A sixth value or any later one
                // ends the loop, so at most five are used.
                if (i == 0) {
                    tabName = "TAB_ALL_APPS";
                    listId = R.id.notification_tabs1;
                } else if (i == 1) {
                    tabName = "TAB_WIFI";
                    listId = R.id.notification_tabs2;
                } else if (i == 2) {
                    tabName = "TAB_DATA";
                    listId = R.id.notification_tabs3;
                } else if (i == 3) {
                    tabName = "TAB_BATTERY";
                    listId = R.id.notification_tabs4;
                } else if (i == 4) {
                    tabName = "TAB_BOOST";
                    listId = R.id.notification_tabs5;
                } else {
                    if (i > 4) {
                        break;
                    }
                    tabName = "TAB_ALL_APPS";
                    listId = R.id.notification_tabs1;
                }
                helper.bindTab(appInfo, listId, j);
                // The slot gets the saved string even when no entry matched it, in which case no
                // row in that list is shown as checked.
                this.tabAssignments.put(tabName, pref[i]);
            }
        }
        Switch toolbarSwitch = this.contentView.findViewById(R.id.enable_notification_toolbar);
        if (toolbarSwitch != null)
        {
            toolbarSwitch.setChecked(false);
            // The switch starts unchecked on every create, and a ToolbarSwitchListener is
            // registered through i.
            toolbarSwitch.i(new ToolbarSwitchListener());
        }
        // Both listeners receive this activity, which can be read back through the static
        // accessors.
        this.contentView.findViewById(R.id.done).setOnClickListener(new DoneClickListener(this));
        this.contentView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        if (this.appAdapter == null) {
            this.appAdapter = new AppListAdapter(this.appItems);
        }
        if (this.appAdapter != null)
        {
            // Each list is tagged with its slot name. getView uses that tag to look up the slot's
            // selection, and ItemClick uses it to learn which slot a clicked row belongs to.
            this.allAppsList = this.contentView.findViewById(R.id.notification_tabs1);
            if (this.allAppsList != null)
            {
                this.allAppsList.setDividerHeight(0);
                this.allAppsList.setTag("TAB_ALL_APPS");
                this.allAppsList.setAdapter(this.appAdapter);
            }
            this.wifiList = this.contentView.findViewById(R.id.notification_tabs2);
            if (this.wifiList != null)
            {
                this.wifiList.setDividerHeight(0);
                this.wifiList.setTag("TAB_WIFI");
                this.wifiList.setAdapter(this.appAdapter);
            }
            this.dataList = this.contentView.findViewById(R.id.notification_tabs3);
            if (this.dataList != null)
            {
                this.dataList.setDividerHeight(0);
                this.dataList.setTag("TAB_DATA");
                this.dataList.setAdapter(this.appAdapter);
            }
            this.batteryList = this.contentView.findViewById(R.id.notification_tabs4);
            if (this.batteryList != null)
            {
                this.batteryList.setDividerHeight(0);
                this.batteryList.setTag("TAB_BATTERY");
                this.batteryList.setAdapter(this.appAdapter);
            }
            this.boostList = this.contentView.findViewById(R.id.notification_tabs5);
            if (this.boostList != null)
            {
                this.boostList.setDividerHeight(0);
                this.boostList.setTag("TAB_BOOST");
                this.boostList.setAdapter(this.appAdapter);
            }
        }
        helper.setup();
        // The content view is attached only after every list and the tab helper are fully set up.
        setContentView(this.contentView);
    }

    /**
     * Static accessor that returns the activity's self reference.
     */
    static NotificationToolbarMoreActivity getSelf(NotificationToolbarMoreActivity activity)
    {
        return activity.self;
    }

    /**
     * Returns the slot map as a raw HashMap, so callers cast its values to String, as getView
     * does.
     */
    static HashMap getTabAssignments(NotificationToolbarMoreActivity activity)
    {
        return activity.tabAssignments;
    }

    @Override
    protected final void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected final void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * Builds an entry with an icon, a title and a key equal to the slot name but no component, and
     * puts it at the front of the list.
     */
    private void addTab(int resId, int titleId, String name)
    {
        AppInfo appInfo = new AppInfo();
        Bitmap iconBitmap = IconUtils.createIconBitmap(self, getResources().getDrawable(resId));
        appInfo.iconBitmap = iconBitmap;
        appInfo.title = getResources().getString(titleId);
        appInfo.key = name;
        this.appItems.add(0, appInfo);
    }

    /**
     * Shared by the adapter; holds the switch entries at positions 0 to 4, then the sorted apps.
     */
    private ArrayList<AppInfo> appItems;
    private NotificationToolbarMoreActivity self;
    private View contentView;
    private ListView allAppsList;
    private ListView wifiList;
    private ListView dataList;
    private ListView batteryList;
    private ListView boostList;
    private AppListAdapter appAdapter;
    /**
     * Maps each slot name to the key or flattened component string of the entry chosen for it.
     */
    private HashMap<String, String> tabAssignments;
    
    /**
     * One instance serves all five lists. A row's checked state depends on which list it is in,
     * through the parent's tag.
     */
    private final class AppListAdapter
            extends BaseAdapter
    {
        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            View newView;
            if (convertView == null) {
              newView = NotificationToolbarMoreActivity.this.getLayoutInflater().inflate(R.layout.notification_app_list_item, parent, false);
            } else {
              newView = convertView;
            }
            if ((items == null)) {
              return newView;
            }
            AppInfo appInfo = items.get(position);
            // The AppInfo is stored on the row so that ItemClick can read it from the clicked
            // view.
            newView.setTag(appInfo);
            ImageView iconView = newView.findViewById(R.id.iconNotification);
            RadioButton radioButton = newView.findViewById(R.id.markNotification);
            ((TextView) newView.findViewById(R.id.appNameNotification)).setText(appInfo.title);
            // A recycled bitmap cannot be drawn, so such an icon is skipped.
            if ((appInfo.iconBitmap != null) && (!appInfo.iconBitmap.isRecycled())) {
                iconView.setImageBitmap(appInfo.iconBitmap);
            }
            // Positions 0 to 3, which hold the all apps, Wi-Fi, data and battery entries, get a
            // shaped background and 15 px padding. Every other row has both cleared, because rows
            // are recycled and could still carry them.
            if (position < 4)
            {
                newView.findViewById(R.id.notification_icon_parent).setBackgroundResource(R.drawable.notification_icon_shape);
                iconView.setPadding(15, 15, 15, 15);
            }
            else
            {
                newView.findViewById(R.id.notification_icon_parent).setBackgroundResource(0);
                iconView.setPadding(0, 0, 0, 0);
            }
            // Reads the selection stored for the slot named by the tag of the list being drawn.
            String tab = (String) NotificationToolbarMoreActivity.getTabAssignments(NotificationToolbarMoreActivity.this).get(parent.getTag());
            // The key is compared first, then the component. For example, if "TAB_WIFI" maps to
            // "TAB_WIFI", the Wi-Fi entry is checked in that list.
            boolean check = TextUtils.equals(tab, appInfo.key);
            if ((!check)
                    && (appInfo.componentName != null)) {
                check = TextUtils.equals(tab, appInfo.componentName.flattenToShortString());
            }
            radioButton.setChecked(check);
            return newView;
        }
        
        AppListAdapter(ArrayList<AppInfo> theList)
        {
            this.items = theList;
        }
        
        public final int getCount()
        {
            return this.items.size();
        }
        
        public final Object getItem(int position)
        {
            return this.items.get(position);
        }
        
        public final long getItemId(int position)
        {
            // The position doubles as the item id, since entries have no other id here.
            return position;
        }
        
        private ArrayList<AppInfo> items;
    }
}
