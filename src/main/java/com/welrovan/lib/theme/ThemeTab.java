/*
 * Builds a row of equal-width text tabs and highlights one at a time. addTab inserts each title as
 * a TextView child, and selectTab walks every child and casts it, so the row must hold only
 * TextViews.
 */
package com.welrovan.lib.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The row of tab titles over a screen's pages; the selected one is highlighted. */
public class ThemeTab extends LinearLayout {
    private static final int SELECTED_TEXT = 0xFFFFFFFF;
    private static final int SELECTED_BACKGROUND = 0xFF1E88E5;
    private static final int TEXT = 0xFF616161;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(int index, String title, OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly, so three tabs each take a third.
        addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? SELECTED_TEXT : TEXT);
            // Colour 0 is fully transparent, so unselected tabs show the row's own background.
            tab.setBackgroundColor(i == index ? SELECTED_BACKGROUND : 0);
        }
    }
}
