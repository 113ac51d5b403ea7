/*
 * Shows a grid of wallpaper choices; tapping a cell opens the package "com.s9.wallpaper" and
 * closes this screen. onCreate stores the display density in the shared static
 * PrefsWriter.density, which the adapter reads to size each cell, so it must be written before the
 * grid lays out. The adapter takes its count and icons from sysIconIds and its labels from
 * nameResIds, both indexed by the same position. getWallpaperItems builds a separate list from
 * three other parallel tables. Analytics sessions are reported through MobclickAgent in onResume
 * and onPause.
 */
package com.s9.wallpaper;

import prefs.PrefsWriter;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s9launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import util.AppUtil;

import java.util.ArrayList;

public class LauncherLiveWallpaper extends Activity
{

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.wallpaper);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // getView converts its dp sizes with this static value, so it has to be set before the
        // adapter is attached and the grid creates any cell.
        PrefsWriter.density = displaymetrics.density;
        GridView gridview = findViewById(R.id.kk_wallpaper_grid);
        gridview.setAdapter(new WallpaperAdapter());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public final void onItemClick(AdapterView adapterview, View view, int position, long id)
            {
                // Each handled position does the same thing: open the package, then finish this
                // activity so it leaves the back stack. Positions above 3 are ignored.
                if(position == 0)
                {
                    AppUtil.openPackage(LauncherLiveWallpaper.this, "com.s9.wallpaper");
                    LauncherLiveWallpaper.this.finish();
                } else
                if(position == 1)
                {
                    AppUtil.openPackage(LauncherLiveWallpaper.this, "com.s9.wallpaper");
                    LauncherLiveWallpaper.this.finish();
                } else
                if(position == 2)
                {
                    AppUtil.openPackage(LauncherLiveWallpaper.this, "com.s9.wallpaper");
                    LauncherLiveWallpaper.this.finish();
                } else
                if(position == 3)
                {
                    AppUtil.openPackage(LauncherLiveWallpaper.this, "com.s9.wallpaper");
                    LauncherLiveWallpaper.this.finish();
                }
            }
        });
    }

    protected final void onDestroy()
    {
        super.onDestroy();
    }

    protected final void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected final void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final class WallpaperAdapter extends BaseAdapter
    {

        public WallpaperAdapter()
        {
        }

        public final int getCount()
        {
            // Cells exist only for the entries of sysIconIds; getView also indexes nameResIds by
            // the same position, so that table needs at least as many entries.
            return LauncherLiveWallpaper.getSysIconIds().length;
        }

        public final Object getItem(int position)
        {
            // Returns the icon resource id boxed as an Integer, not a WallpaperItem.
            return Integer.valueOf(LauncherLiveWallpaper.getSysIconIds()[position]);
        }

        public final long getItemId(int position)
        {
            return position;
        }

        public final View getView(int position, View view, ViewGroup viewgroup)
        {
            // Icon and label are set only when a new cell is inflated; a view passed back in for
            // reuse is returned as it is.
            if(view == null)
            {
                view = View.inflate(LauncherLiveWallpaper.this, R.layout.wallpaper_item, null);
                // sizes are in dp, scaled by the screen density
                view.setLayoutParams(new AbsListView.LayoutParams((int)(130F * PrefsWriter.density), (int)(105F * PrefsWriter.density)));
                ImageView imageview = view.findViewById(R.id.kk_wallpaper_icon);
                // For example, at density 2.0 the cell is 260 by 210 pixels and the icon 180 by
                // 180; the int cast truncates, so at 1.5 the 105 dp height becomes 157.
                imageview.setLayoutParams(new LinearLayout.LayoutParams((int)(90F * PrefsWriter.density), (int)(90F * PrefsWriter.density)));
                imageview.setImageResource(LauncherLiveWallpaper.getSysIconIds()[position]);
                TextView textview = view.findViewById(R.id.kk_wallpaper_name);
                textview.setText(LauncherLiveWallpaper.getNameIds()[position]);
            }
            return view;
        }
    }

    public static final class WallpaperItem
    {

        public int descId;
        public int iconId;
        public int nameId;

        public WallpaperItem()
        {
        }
    }


    public static final int DEFAULT_POSITION = 0;


    /**
     * iconIds, nameIds and descIds are parallel: index i of each fills one WallpaperItem in
     * getWallpaperItems.
     */
    private static final int iconIds[] = {
        R.drawable.editmode_wallpaper_sys_grid, R.drawable.editmode_wallpaper_sys_list, R.drawable.editmode_wallpaper_color
    };
    private static final int nameIds[] = {
        48, 49, 50
    };
    private static final int descIds[] = {
        R.string.wallpaper_sys_grid, R.string.wallpaper_sys_list, R.string.pref_desktop_color_wallpaper_title
    };
    private static final int sysIconIds[] = {
        R.drawable.editmode_wallpaper_sys_grid
    };
    /**
     * Read by getView through getNameIds and paired by position with sysIconIds, not with iconIds.
     */
    private static final int nameResIds[] = {
        R.string.wallpaper_kitkat, R.string.wallpaper_blur, R.string.wallpaper_multi_pictures, R.string.wallpaper_parallax
    };

    static int[] getSysIconIds()
    {
        return sysIconIds;
    }

    static int[] getNameIds()
    {
        return nameResIds;
    }

    /**
     * Builds a new list on each call, with one WallpaperItem per index in table order.
     */
    public static ArrayList getWallpaperItems()
    {
        ArrayList arraylist = new ArrayList();
        // The bound 3 is fixed rather than taken from the arrays, so each of the three tables
        // needs at least three entries, or the loop throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < 3; i++)
        {
            WallpaperItem wallpaperitem = new WallpaperItem();
            wallpaperitem.iconId = iconIds[i];
            wallpaperitem.descId = descIds[i];
            wallpaperitem.nameId = nameIds[i];
            arraylist.add(wallpaperitem);
        }

        return arraylist;
    }

}
