/*
 * Holds the views of play_wallpaper_online_view for code that inflates it through data binding:
 * the root FrameLayout and its ListView, found once when the binding is built.
 */
package com.s9launcher.galaxy.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.s9launcher.galaxy.launcher.R;

/** The binding of layout play_wallpaper_online_view, which binds no variables. */
public class WallpaperOnlineBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // list_view goes to slot 1 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.list_view, 1);
    }

    public final ListView listView;
    public final FrameLayout root;

    public WallpaperOnlineBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout once and returns two slots: 0 is the root and 1 is the
        // list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private WallpaperOnlineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.listView = (ListView) bindings[1];
        this.root = (FrameLayout) bindings[0];
        // Clears the layout tag that the mapper matched; setRootTag then ties this binding to the
        // root view.
        this.root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables, every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
