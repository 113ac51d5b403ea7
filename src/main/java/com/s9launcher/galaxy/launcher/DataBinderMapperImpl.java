/*
 * Maps this app's only data-binding layout to its binding class. getDataBinder builds a
 * WallpaperOnlineBinding for a view inflated from play_wallpaper_online_view, and getLayoutId
 * turns the root's tag string back into the layout resource.
 */
package com.s9launcher.galaxy.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.s9launcher.galaxy.launcher.databinding.WallpaperOnlineBinding;

import java.util.HashMap;

/** The app's data-binding layouts and their bindings, as the data-binding compiler writes them. */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_PLAYWALLPAPERONLINEVIEW = 1;
    /**
     * Maps layout resource ids to this mapper's own numbers, which start at 1 so that 0 can mean
     * none.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.play_wallpaper_online_view, LAYOUT_PLAYWALLPAPERONLINEVIEW);
        LAYOUT_IDS.put("layout/play_wallpaper_online_view_0", R.layout.play_wallpaper_online_view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get gives 0 for a layout that is not listed, which skips to the null
        // result.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == LAYOUT_PLAYWALLPAPERONLINEVIEW) {
                // Only this exact tag is accepted; any other tag on the layout's root throws
                // rather than binding the wrong views.
                if ("layout/play_wallpaper_online_view_0".equals(tag)) {
                    return new WallpaperOnlineBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for play_wallpaper_online_view is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // no layout of this app has a merge root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        // A null or unknown tag gives 0, which is not a layout id.
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR id 0 is the library's "_all" entry; no other id has a name here.
        return localId == 0 ? "_all" : null;
    }
}
