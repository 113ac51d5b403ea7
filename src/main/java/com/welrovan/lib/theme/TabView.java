package com.welrovan.lib.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Base of the pages of the theme and wallpaper screens. The activity resumes a page on each start,
 * so it shows what is stored now, and releases it when it is destroyed.
 */
public abstract class TabView extends FrameLayout {

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reloads what the page lists. */
    public abstract void refresh();

    /**
     * By default, resuming is a full refresh, so each start shows what is stored now.
     */
    public void resume() {
        refresh();
    }

    /**
     * There is nothing to free by default.
     */
    public void release() {
    }

    /** Fills the page with a list of the adapter's rows; taps go to the listener. */
    protected void addList(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        // FrameLayout's default params make the list fill the page. A second call stacks another
        // list on top.
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        addView(list);
    }
}
