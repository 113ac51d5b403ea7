/*
 * Lists the installed themes in a single-choice ListView, through an ArrayAdapter of names kept in
 * step with a list of package names. init must run first, because it builds the adapter and finds
 * the list. refresh runs on init and on each resume, rebuilding both lists and checking the row of
 * the current package. A tap records the row's package and sets the applying flag.
 */
package com.welrovan.lib.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.s9launcher.galaxy.launcher.R;
import com.welrovan.lib.theme.config.ThemeConfigService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The themes on the device: the default theme (this app, package "") and each theme of the theme
 * config whose package is installed, the current one marked. A tap applies a theme: it is saved
 * as pref_theme_package_name, and the theme counts as applying until the screen is released.
 */
public class ThemeInstalledView extends TabView implements AdapterView.OnItemClickListener {
    /**
     * Index i here holds the package of adapter row i; index 0 holds the default theme's empty
     * package.
     */
    private final ArrayList<String> packages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private String currentPackage = "";
    private boolean applying;

    public ThemeInstalledView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setCurrentThemePackage(String pkg) {
        currentPackage = pkg;
    }

    public void init() {
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice);
        list = findViewById(R.id.theme_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        refresh();
    }

    @Override
    public void refresh() {
        adapter.clear();
        packages.clear();
        adapter.add(getContext().getString(R.string.app_name));
        packages.add("");
        JSONArray themes = ThemeConfigService.themes(getContext());
        for (int i = 0; i < themes.length(); i++) {
            JSONObject theme = themes.optJSONObject(i);
            try {
                // Throws for a package that is not installed, which skips both adds, so the two
                // lists stay aligned.
                getContext().getPackageManager().getPackageInfo(theme.optString("package"), 0);
                adapter.add(theme.optString("name"));
                packages.add(theme.optString("package"));
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // only installed themes are listed
            }
        }
        list.clearChoices();
        // A current package that is not listed, such as an uninstalled one, leaves no row checked.
        // With themes A (not installed) and B, a current B checks row 1.
        if (packages.contains(currentPackage)) {
            list.setItemChecked(packages.indexOf(currentPackage), true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept so that a later refresh checks the same row; apply writes the preference in the
        // background.
        currentPackage = packages.get(position);
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putString("pref_theme_package_name", currentPackage).apply();
        applying = true;
    }

    public boolean isThemeApplying() {
        return applying;
    }

    @Override
    public void release() {
        applying = false;
    }
}
