/*
 * Shows the theme names from the kept theme config as a tab page and opens the matching package on
 * a tap. refresh rebuilds two lists in one loop, the adapter's names and the packages field. Row
 * position i therefore indexes both. init and onSelected both reload, so a config saved after the
 * view was built shows up the next time the tab is selected.
 */
package com.welrovan.lib.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welrovan.lib.theme.config.ThemeConfigService;

import org.json.JSONArray;

import java.util.ArrayList;

import util.AppUtil;

/** The themes of the theme config, by name; a tap opens the theme's package (or its store page). */
public class ThemeOnlineView extends TabView implements AdapterView.OnItemClickListener {
    /**
     * Kept in step with the adapter: entry i is the package of row i.
     */
    private final ArrayList<String> packages = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public ThemeOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        addList(adapter, this);
    }

    public void init() {
        refresh();
    }

    public void onSelected() {
        refresh();
    }

    @Override
    public void refresh() {
        JSONArray themes = ThemeConfigService.themes(getContext());
        // Both lists are cleared together so that positions still line up after a reload.
        adapter.clear();
        packages.clear();
        for (int i = 0; i < themes.length(); i++) {
            adapter.add(themes.optJSONObject(i).optString("name"));
            packages.add(themes.optJSONObject(i).optString("package"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtil.openPackage(getContext(), packages.get(position));
    }
}
