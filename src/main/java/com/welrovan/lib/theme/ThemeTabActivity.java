/*
 * Hosts a two-page theme picker, an online view and an installed view held in a ViewPager, with a
 * tab indicator kept in step with the pager through selectPage. onCreate builds both views and
 * opens on the installed page. It also listens for package add and remove broadcasts and starts
 * ThemeConfigService with the stored theme version. A needsRefresh flag set through
 * markNeedsRefresh makes the next onStart refresh both pages. onDestroy releases the views and
 * unregisters the receiver.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import pager.TabPagerAdapter;
import com.welrovan.lib.theme.config.ThemeConfigService;
import com.s9launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;
import util.ToastHelper;
import settings.AppFlags;

import java.util.ArrayList;

public class ThemeTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    public static final int defaultTab = 0;
    private ThemeInstalledView installedView;
    private ThemeOnlineView onlineView;
    private ThemeTab indicator;
    private ViewPager viewPager;
    private int currentPage;
    private BroadcastReceiver receiver;
    /**
     * Cleared by onStart after both pages refresh, so several requests made while the screen is
     * stopped lead to a single refresh.
     */
    private boolean needsRefresh = false;
    /**
     * Index 0 is the online view and index 1 is the installed view, matching the tab indices
     * passed to addTab.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    @Override // android.app.Activity
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.theme_tab_activity);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when the preference is unset; the value is handed to the
        // installed view before its init call.
        String themePackageName = defaultSharedPreferences.getString("pref_theme_package_name", "");
        this.onlineView = new ThemeOnlineView(this, null);
        this.onlineView.init();
        // The online view is passed as parent only to resolve layout parameters; attachToRoot is
        // false, so the view is added to the pager rather than to the online view.
        this.installedView = (ThemeInstalledView) LayoutInflater.from(this).inflate(R.layout.theme_install_tab_view, this.onlineView, false);
        this.installedView.setCurrentThemePackage(themePackageName);
        this.installedView.init();
        this.indicator = findViewById(R.id.indicator_layout);
        this.viewPager = findViewById(R.id.viewpage);
        this.pageViews.add(this.onlineView);
        this.indicator.addTab(0, getResources().getString(R.string.theme_online_tab_name), new OnlineTabListener(this));
        this.pageViews.add(this.installedView);
        this.indicator.addTab(1, getResources().getString(R.string.theme_installed_tab_name), new InstalledTabListener(this));
        // Opens on the installed tab, index 1, and sets the pager and the indicator to the same
        // index.
        this.currentPage = 1;
        this.viewPager.setAdapter(new TabPagerAdapter(this.pageViews));
        this.viewPager.setCurrentItem(this.currentPage);
        this.indicator.selectTab(this.currentPage);
        // Attached after the first setCurrentItem, so that opening selection does not reach
        // selectPage.
        this.viewPager.setOnPageChangeListener(this);
        this.receiver = new ThemeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package add and remove intents carry a package: URI as data, so without this scheme the
        // filter would match none of them.
        intentFilter.addDataScheme("package");
        // The receiver is exported so that package add and remove broadcasts from the system reach
        // it. It is unregistered in onDestroy, so both calls must stay paired.
        ContextCompat.registerReceiver(this, this.receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        // Defaults to 0 when no version has been stored, and is sent to the service as an extra on
        // an explicit intent.
        int themeVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt("extra_theme_version", 0);
        Intent intent = new Intent(this, ThemeConfigService.class);
        intent.setAction("com.nu.launcher.ACTION_GET_THEME_CONFIG");
        intent.putExtra("extra_theme_version", themeVersion);
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Static, so code outside the instance can request a refresh; the flag only takes effect in
     * the next onStart.
     */
    static void markNeedsRefresh(ThemeTabActivity activity) {
        activity.needsRefresh = true;
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up button finishes the activity, and the call still falls through to super.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.app.Activity
    protected final void onStart() {
        super.onStart();
        if (this.needsRefresh) {
            this.onlineView.refresh();
            this.installedView.refresh();
            this.needsRefresh = false;
        }
    }

    @Override // android.app.Activity
    protected final void onStop() {
        super.onStop();
    }

    protected final void selectPage(int position) {
        // Does nothing more when the position is already current. A swipe reaches here through
        // onPageSelected, and the setCurrentItem below then targets the page that is already
        // shown.
        if (this.currentPage != position && this.viewPager != null) {
            this.currentPage = position;
            this.viewPager.setCurrentItem(this.currentPage);
            this.indicator.selectTab(this.currentPage);
        }
        // Runs on every selection of index 0, even when it was already current, so onSelected can
        // be called repeatedly.
        if (position == 0) {
            if (this.onlineView != null) {
                this.onlineView.onSelected();
            }
        }
    }

    @Override // androidx.activity.ComponentActivity
    public final void onBackPressed() {
        // While a theme is applying, back shows a notice and schedules the finish and a process
        // kill for 3000 ms later, while super.onBackPressed still runs at once.
        if (this.installedView != null && this.installedView.isThemeApplying()) {
            ToastHelper.makeText(getApplicationContext(), Toast.LENGTH_LONG, getResources().getString(R.string.applying_theme)).show();
            // give the theme time to apply, then restart the process
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    Activity activity = ThemeTabActivity.this;
                    activity.finish();
                    // Lets the analytics SDK record the end of the process before it is killed.
                    MobclickAgent.onKillProcess(activity);
                    Process.killProcess(Process.myPid());
                }
            }, 3000L);
        }
        super.onBackPressed();
        // A global flag decides whether back also calls finish after the default handling.
        if (AppFlags.finishOnBack) {
            finish();
        }
    }

    @Override // android.app.Activity
    protected final void onDestroy() {
        super.onDestroy();
        if (this.installedView != null) {
            this.installedView.release();
        }
        if (this.onlineView != null) {
            this.onlineView.release();
        }
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(this.receiver);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        selectPage(position);
    }

    @Override // android.app.Activity
    protected final void onResume() {
        super.onResume();
    }
}
