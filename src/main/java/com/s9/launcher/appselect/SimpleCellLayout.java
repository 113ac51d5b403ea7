/*
 * Shows one page of apps for selection as a fixed grid, each app a checkable text view whose
 * checked state comes from the apps view's set of checked components. The constructor fixes the
 * cell size, a single icon gap used between columns and between rows, and a grid of 4 columns by 3
 * or 4 rows, or 7 by 4 on tablets. populatePage creates the page's views and assigns cells,
 * onMeasure converts cells into pixel offsets in each LayoutParams, and onLayout places the
 * children with the grid centred horizontally. getItemCount reports how many views the current
 * page holds.
 */
package com.s9.launcher.appselect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.k_2;

import com.s9.launcher.AppInfo;
import com.s9.launcher.PageLayout;
import com.s9launcher.galaxy.launcher.R;

import java.util.List;
import java.util.Set;

import views.CheckableTextView;

import drawables.BitmapIconDrawable;

public final class SimpleCellLayout extends ViewGroup implements PageLayout {
    private SimpleAllAppsView allAppsView;
    private int cellWidth;
    private int cellHeight;
    private int horizontalGap;
    private int iconGap;
    private int columns;
    private int rows;

    /**
     * Grid cell (column, row) plus the pixel origin computed in onMeasure and read in onLayout;
     * width and height are also replaced there.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public int column;
        public int row;
        int left;
        int top;

        public LayoutParams() {
            super(-1, -1);
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LayoutParams(int column, int row) {
            super(-1, -1);
            this.column = column;
            this.row = row;
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = (new StringBuilder()).append("(").append(this.column).append(", ");
            return k_2.f(stringBuilder, this.row, ")");
        }
    }

    /**
     * Rebuilds the page from scratch: with a 4x4 grid and 20 apps, page 1 holds indices 16 to 19.
     */
    public final void populatePage(int page) {
        removeAllViewsInLayout();
        int count = page * (this.columns * this.rows);
        List list = this.allAppsView.apps;
        Set set = this.allAppsView.checkedComponents;
        int min = Math.min(count + this.columns * this.rows, list.size());
        for (int index = count; index < min; index++) {
            AppInfo appInfo = (AppInfo) list.get(index);
            CheckableTextView checkableTextView = new CheckableTextView(this.getContext());
            Bitmap createBitmap = appInfo.iconBitmap;
            BitmapIconDrawable customDrawable = new BitmapIconDrawable(createBitmap);
            // Icon is drawn at 80% of the cell width
            int iconSize = (int) ((double) cellWidth * 0.8D);
            // The bounds are set by hand because setCompoundDrawables uses the drawable's own
            // bounds, e.g. a 200-pixel cell gives a 160-pixel square icon.
            customDrawable.setBounds(new Rect(0, 0, iconSize, iconSize));
            checkableTextView.setCompoundDrawables(null, customDrawable, null, null);
            checkableTextView.setText(appInfo.title);
            // Text size comes from the apps view's config, so every cell on the page uses the same
            // size.
            checkableTextView.setTextSize(this.allAppsView.config.textSize);
            checkableTextView.setOnClickListener(this.allAppsView);
            // Checked state is read from checkedComponents each time the page is built, so it
            // depends only on that set and not on earlier views.
            checkableTextView.setChecked(set.contains(appInfo.componentName));
            checkableTextView.setTag(appInfo);
            int position = index - count;
            // Row-major placement: position 6 in 4 columns is column 2, row 1.
            LayoutParams layoutParams = new LayoutParams(position % this.columns, position / this.columns);
            // Keeps out any cell outside the grid; positions below columns*rows always pass.
            if (layoutParams.column >= 0 && layoutParams.column <= this.columns - 1 && layoutParams.row >= 0 && layoutParams.row <= this.rows - 1) {
                this.addView(checkableTextView, layoutParams);
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == 0 || mode2 == 0) {
            throw new RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions");
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Integer.MIN_VALUE is AT_MOST, so each such side becomes the grid itself; rows are
        // separated by iconGap.
        if (mode == Integer.MIN_VALUE) {
            size = (this.cellWidth * this.columns) + (paddingLeft + paddingRight) + ((this.columns - 1) * this.horizontalGap);
        }
        if (mode2 == Integer.MIN_VALUE) {
            size2 = (this.cellHeight * this.rows) + (paddingTop + paddingBottom) + ((this.rows - 1) * this.iconGap);
        }
        // Example: column 3, row 2, cell 200x220, gap 24, no padding or margins give left 672 and
        // top 488, and the child is measured EXACTLY at 200x220.
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = this.getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            int width = this.cellWidth;
            int height = this.cellHeight;
            int hGap = this.horizontalGap;
            int vGap = this.iconGap;
            int column = layoutParams.column;
            int row = layoutParams.row;
            layoutParams.width = (width - layoutParams.leftMargin) - layoutParams.rightMargin;
            layoutParams.height = (height - layoutParams.topMargin) - layoutParams.bottomMargin;
            layoutParams.left = (((width + hGap) * column) + paddingLeft) + layoutParams.leftMargin;
            layoutParams.top = (((height + vGap) * row) + paddingTop) + layoutParams.topMargin;
            child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824), MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824));
        }
        // An EXACTLY spec keeps the parent's size even when the grid is smaller; onLayout then
        // centres it horizontally.
        this.setMeasuredDimension(size, size2);
    }

    public SimpleCellLayout(Context context, SimpleAllAppsView allAppsView) {
        super(context);
        Resources resource = context.getResources();
        this.allAppsView = allAppsView;
        this.cellWidth = resource.getDimensionPixelSize(R.dimen.apps_select_cell_width);
        this.cellHeight = resource.getDimensionPixelSize(R.dimen.apps_select_cell_height);
        // The same gap is used between columns and between rows.
        this.iconGap = resource.getDimensionPixelSize(R.dimen.apps_select_icon_gap);
        this.horizontalGap = this.iconGap;
        // Orientation value 2 is landscape, which gets 3 rows instead of 4.
        boolean landscape = this.getResources().getConfiguration().orientation == 2;
        this.columns = 4;
        this.rows = (landscape ? 3 : 4);
        // Tablets override both counts in either orientation.
        if (this.getResources().getBoolean(R.bool.is_tablet)) {
            this.columns = 7;
            this.rows = 4;
        }
    }

    @Override
    public final void clearPage() {
        this.removeAllViewsInLayout();
    }

    /**
     * Counts only the views on the current page, at most columns*rows and 0 after clearPage.
     */
    @Override
    public final int getItemCount() {
        return this.getChildCount();
    }

    /**
     * Children arriving with another LayoutParams type are converted by generateLayoutParams,
     * keeping their size but leaving column and row at 0.
     */
    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams layoutparams) {
        return layoutparams instanceof LayoutParams;
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(this.getContext(), attributeSet);
    }

    @Override
    protected final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int columns = this.columns;
        int cellWidth = this.cellWidth;
        int horizontalGap = this.horizontalGap;
        int measuredWidth = this.getMeasuredWidth();
        // Spare width is split evenly, e.g. a measured width of 1080 and 4 cells of 200 with gap
        // 24 and no padding (grid 872) give an offset of 104.
        int xOffset = (measuredWidth - (paddingLeft + paddingRight + columns * (cellWidth + horizontalGap) - horizontalGap)) / 2;
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = this.getChildAt(index);
            // GONE (8) children are not placed; the others keep the tops computed in onMeasure.
            if (child.getVisibility() != 8) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int childLeft = xOffset + layoutParams.left;
                int childTop = layoutParams.top;
                child.layout(childLeft, childTop, childLeft + layoutParams.width, childTop + layoutParams.height);
            }
        }
    }

    /**
     * After the normal focus handling, asks the parents to bring the focused child's drawing
     * rectangle on screen.
     */
    @Override
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect rect = new Rect();
            child.getDrawingRect(rect);
            this.requestRectangleOnScreen(rect);
        }
    }
}
