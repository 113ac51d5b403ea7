/*
 * Shows the drawer style preference fragment under a toolbar whose parent is shrunk to a fixed
 * height, with the toolbar divider hidden. A back stack listener sets the toolbar title to the
 * title of the fragment added under the tag "SETTINGS_FRAGMENT". Resume and pause are reported to
 * MobclickAgent analytics.
 */
package com.s9.launcher.setting.pref;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.s9.launcher.setting.fragment.DrawerStylePref;
import com.s9.launcher.setting.fragment.SettingsFragment;
import com.s9launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts the drawer style preferences below a shortened toolbar.
 */
@Deprecated
public class DrawerSortingPrefActivity extends AppCompatActivity {
    public final static int INITIAL_STATE = 0;
    private DrawerStylePref drawerStyleFragment = null;
    private Toolbar toolbar;
    private ViewGroup toolbarContainer;

    /**
     * The toolbar is only assigned in onCreate, so a title set before then is ignored instead of
     * failing.
     */
    public final void setToolbarTitle(String text) {
        if (toolbar != null) {
            toolbar.setTitle(text);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appearence_settings_activity);
        toolbar = findViewById(R.id.toolbar);
        // The height is set on the toolbar's parent, not the toolbar, so the layout must give the
        // toolbar a parent ViewGroup that already has layout params.
        toolbarContainer = (ViewGroup) toolbar.getParent();
        ViewGroup.LayoutParams lp = toolbarContainer.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.sort_dialog_height);
        toolbarContainer.setLayoutParams(lp);
        View divider = findViewById(R.id.toolbar_divider);
        // The layout may have no divider, so its absence is tolerated.
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        drawerStyleFragment = new DrawerStylePref();
        // The tag given here is the key the back stack listener below uses to find this fragment
        // again.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, drawerStyleFragment, "SETTINGS_FRAGMENT").commit();
        // Runs on every back stack change and copies the tagged fragment's title into the toolbar.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public final void onBackStackChanged() {
                SettingsFragment settingsFragment
                        = ((SettingsFragment) getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT"));
                // set title
                setToolbarTitle(settingsFragment.getTitle());
            }
        });
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics session spans exactly the time the
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
