/*
 * Hosts a two-page wallpaper picker, an online view and a local view in a ViewPager, with a tab
 * indicator kept in step through selectPage. onCreate makes sure the wallpaper storage folders
 * exist and builds the pages. It then starts WpaperConfigService with the stored wallpaper
 * version, listens for an in-app broadcast that refreshes the online page, and registers a photo
 * picker launcher. onStart resumes the online view and refreshes it if flagged. onDestroy releases
 * both views, unregisters the receiver and ends the process.
 */
package com.welrovan.lib.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import pager.TabPagerAdapter;
import com.welrovan.lib.theme.config.WpaperConfigService;
import com.s9launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;
import util.StoragePaths;
import settings.AppFlags;

import java.io.File;
import java.util.ArrayList;

public class WallpaperTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    public static final int defaultTab = 0;
    private WallpaperLocalView localView;
    private WallpaperOnLineView onlineView;
    private ThemeTab indicator;
    private ViewPager viewPager;
    private int currentPage;
    /**
     * Set by the broadcast receiver; onStart refreshes the online view once and then clears the
     * flag.
     */
    private boolean needsRefresh;
    private BroadcastReceiver receiver;
    private View geomWallpaperView;
    /**
     * Public, so code outside this class can open the system photo picker; the picked result goes
     * to PickedImageCallback.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;
    /**
     * Index 0 is the online view and index 1 is the local view, matching the indices passed to
     * addTab.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    @Override // android.app.Activity
    protected final void onCreate(Bundle bundle) {
        // Subfolder paths are built by plain string concatenation, so wallpaperDir must end with a
        // separator: for a root of /x/wall/ the thumbnail folder is /x/wall/thumb/. mkdirs also
        // creates missing parents, and its result is not checked.
        File file = new File(StoragePaths.wallpaperDir);
        File file2 = new File(StoragePaths.wallpaperDir + "thumb/");
        File file3 = new File(StoragePaths.wallpaperDir + "Net/");
        File file4 = new File(StoragePaths.wallpaperDir + "Cache/");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file2.exists()) {
            file2.mkdirs();
        }
        if (!file3.exists()) {
            file3.mkdirs();
        }
        if (!file4.exists()) {
            file4.mkdirs();
        }
        super.onCreate(bundle);
        setContentView(R.layout.play_wallpaper_activity);
        this.onlineView = new WallpaperOnLineView(this, null);
        this.localView = new WallpaperLocalView(this, null);
        this.localView.init();
        this.indicator = findViewById(R.id.indicator_layout);
        this.viewPager = findViewById(R.id.viewpage);
        this.geomWallpaperView = findViewById(R.id.geom_wallpaper);
        this.pageViews.add(this.onlineView);
        this.indicator.addTab(0, getResources().getString(R.string.play_wallpaper_tab_online), new WallpaperOnlineTabListener(this));
        this.pageViews.add(this.localView);
        this.indicator.addTab(1, getResources().getString(R.string.play_wallpaper_tab_local), new WallpaperLocalTabListener(this));
        // Opens on the online tab, index 0.
        this.currentPage = 0;
        this.viewPager.setAdapter(new TabPagerAdapter(this.pageViews));
        this.viewPager.setCurrentItem(this.currentPage);
        this.indicator.selectTab(this.currentPage);
        this.viewPager.setOnPageChangeListener(this);
        // Defaults to 0 when unset, and is sent to the service as an extra on an explicit intent
        // whose action differs from the theme screen's.
        int wallpaperVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt("extra_wallpaper_version", 0);
        Intent intent = new Intent(this, WpaperConfigService.class);
        intent.setAction("ACTION_GET_THEME_CONFIG");
        intent.putExtra("extra_wallpaper_version", wallpaperVersion);
        intent.setPackage(getPackageName());
        startService(intent);
        // On the in-app broadcast the receiver refreshes the online view at once and also sets
        // needsRefresh, so the next onStart refreshes it again.
        this.receiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public final void onReceive(Context context, Intent receivedIntent) {
                WallpaperTabActivity activity = WallpaperTabActivity.this;
                WallpaperTabActivity.markNeedsRefresh(activity);
                WallpaperTabActivity.getOnlineView(activity).refresh();
            }
        };
        try {
            // The receiver is not exported, so only broadcasts from this app reach it. Any failure
            // is swallowed, which leaves the receiver unregistered without notice.
            ContextCompat.registerReceiver(this, this.receiver, new IntentFilter("WALLPAPER_ONLINE_ACTION"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception ignored) {
        }
        // registerForActivityResult must be called before the activity reaches STARTED, and
        // calling it in onCreate meets that rule.
        this.pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                new PickedImageCallback(this));
    }

    /**
     * Static accessors that the receiver above uses to reach this instance's fields.
     */
    static WallpaperOnLineView getOnlineView(WallpaperTabActivity activity) {
        return activity.onlineView;
    }

    static void markNeedsRefresh(WallpaperTabActivity activity) {
        activity.needsRefresh = true;
    }

    protected final void selectPage(int position) {
        // Does nothing when the position is already current, so the re-entry through
        // onPageSelected after setCurrentItem stops here.
        if (this.currentPage != position && this.viewPager != null) {
            this.currentPage = position;
            this.viewPager.setCurrentItem(this.currentPage);
            this.indicator.selectTab(this.currentPage);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override // androidx.activity.ComponentActivity
    public final void onBackPressed() {
        super.onBackPressed();
        // A global flag decides whether back also calls finish after the default handling.
        if (AppFlags.finishOnBack) {
            finish();
        }
    }

    @Override // android.app.Activity
    protected final void onDestroy() {
        super.onDestroy();
        if (this.localView != null) {
            this.localView.release();
        }
        if (this.onlineView != null) {
            this.onlineView.release();
        }
        // Wrapped because registration in onCreate may have failed without notice, and
        // unregistering an unregistered receiver throws.
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception ignored) {
        }
        // Ends the whole app process after the views are released and the receiver removed, so any
        // cleanup must stay above this call.
        Process.killProcess(Process.myPid());
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        selectPage(position);
    }

    @Override // android.app.Activity
    protected final void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics SDK can time each visit to this screen.
        MobclickAgent.onPause(this);
    }

    @Override // android.app.Activity
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override // android.app.Activity
    protected final void onStart() {
        super.onStart();
        // resume runs on every start, before any flagged refresh.
        if (this.onlineView != null) {
            this.onlineView.resume();
        }
        if (this.needsRefresh) {
            if (this.onlineView != null) {
                this.onlineView.refresh();
            }
            this.needsRefresh = false;
        }
    }

    @Override // android.app.Activity
    protected final void onStop() {
        super.onStop();
    }
}
