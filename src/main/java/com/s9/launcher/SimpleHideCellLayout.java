/*
 * Shows one page of hidden apps as a fixed grid of equal cells, one icon view per app. The
 * constructor picks the cell size from resources, the grid size from the screen diagonal and
 * orientation, and the gaps from the screen's shorter side or from a resource. populatePage reads
 * the app list shared by the apps view, creates the icons for the requested page and gives each a
 * column and row. onMeasure turns these into pixel sizes and offsets kept in each child's
 * LayoutParams, and onLayout places the children there, shifted so the grid is centred
 * horizontally; populatePage must therefore run before a measure and layout pass can show
 * anything.
 */
package com.s9.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.s9launcher.galaxy.launcher.R;

import fonts.FontHelper;

import drawables.BitmapIconDrawable;

import java.util.ArrayList;

final class SimpleHideCellLayout extends ViewGroup implements PageLayout {
    private int cellHeight;
    private int cellWidth;
    private int horizontalGap;
    private int verticalGap;
    private int columns;
    private int rows;
    private SimpleHideAppsView appsView;

    /**
     * Holds a child's grid cell (column, row) and the pixel origin (left, top) that onMeasure
     * computes and onLayout reads; the -1 (MATCH_PARENT) width and height set here are overwritten
     * in onMeasure.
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

        public LayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = (new StringBuilder()).append("(").append(column).append(", ");
            return androidx.appcompat.widget.k_2.f(stringBuilder, (row), ")");
        }
    }

    /**
     * Pages are zero-based and hold columns*rows apps each, so with a 4x4 grid page 2 starts at
     * app index 32.
     */
    public final void populatePage(int page) {
        removeAllViewsInLayout();
        int columnNum = page * (this.columns * this.rows);
        ArrayList mApps = appsView.apps;
        // When the apps view has no list yet, the hosting activity is asked to load apps and the
        // field is read again; the cast requires the apps view's context to be a
        // HideAppsShowActivity.
        if (mApps == null) {
            androidx.concurrent.futures.b_2.j(mApps);
            ((HideAppsShowActivity) appsView.context).loadApps();
            mApps = appsView.apps;
        }
        // Clamps the last page to the list end, e.g. 16 per page and 35 apps make page 2 show
        // indices 32 to 34, and an empty list adds no children.
        int min = Math.min((columns * rows) + columnNum, mApps.size());
        for (int index = columnNum; index < min; index++) {
            AppInfo appInfo = (AppInfo) mApps.get(index);
            IconTextView iconTextView = new IconTextView(getContext());
            Bitmap bitmap = appInfo.iconBitmap;
            BitmapIconDrawable bitmapDrawable = new BitmapIconDrawable(bitmap);
            iconTextView.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            // Large tablets get icons without titles; elsewhere text colour and font are set only
            // for a non-null title, and the font only when FontHelper returns a typeface.
            if (!getResources().getBoolean(R.bool.is_large_tablet)) {
                CharSequence charSequence = appInfo.title;
                iconTextView.setText(charSequence);
                if (charSequence != null) {
                    iconTextView.setTextColor(getResources().getColor(android.R.color.white));
                    Typeface typeface = FontHelper.getTypeface(getContext());
                    if (typeface != null) {
                        iconTextView.setTypeface(typeface, FontHelper.getTypefaceStyle(getContext()));
                    }
                }
            }
            // The apps view handles both clicks and touches, and the AppInfo tag lets it find
            // which app a view stands for.
            iconTextView.setOnClickListener(appsView);
            iconTextView.setOnTouchListener(appsView);
            iconTextView.setTag(appInfo);
            int position = index - columnNum;
            // Fills rows left to right, e.g. position 5 in a 4-column grid lands in column 1, row
            // 1.
            LayoutParams layoutParams = new LayoutParams(position % this.columns, position / this.columns);
            // Adds only children whose cell lies inside the grid; since position stays below
            // columns*rows, every app on the page passes.
            if (layoutParams.column >= 0 && layoutParams.column <= this.columns - 1 && layoutParams.row >= 0 && layoutParams.row <= this.rows - 1) {
                addView(iconTextView, layoutParams);
            }
        }
        invalidate();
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
        // Integer.MIN_VALUE is AT_MOST, so each such side takes the exact grid size, e.g. 4 columns
        // of 200 with gap 40 and padding 16+16 give 952.
        if (mode == Integer.MIN_VALUE) {
            size = (this.cellWidth * this.columns) + (paddingLeft + paddingRight) + ((this.columns - 1) * this.horizontalGap);
        }
        if (mode2 == Integer.MIN_VALUE) {
            size2 = (this.cellHeight * this.rows) + (paddingTop + paddingBottom) + ((this.rows - 1) * this.verticalGap);
        }
        // Each child gets its cell minus its margins and is measured EXACTLY (1073741824); its
        // left is padding plus column*(cellWidth+horizontalGap) plus its left margin, e.g. column
        // 2, cell 200, gap 40, padding 16 gives 496.
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int rightMargin = this.cellWidth;
            int bottomMargin = this.cellHeight;
            int hGap = this.horizontalGap;
            int vGap = this.verticalGap;
            int column = layoutParams.column;
            int row = layoutParams.row;
            layoutParams.width = (rightMargin - layoutParams.leftMargin) - layoutParams.rightMargin;
            layoutParams.height = (bottomMargin - layoutParams.topMargin) - layoutParams.bottomMargin;
            layoutParams.left = (((rightMargin + hGap) * column) + paddingLeft) + layoutParams.leftMargin;
            layoutParams.top = (((bottomMargin + vGap) * row) + paddingTop) + layoutParams.topMargin;
            childAt.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824), MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824));
        }
        // For EXACTLY or AT_MOST specs the chosen width and height are reported as they stand,
        // whatever the children need.
        setMeasuredDimension(size, size2);
    }

    public SimpleHideCellLayout(Context context, SimpleHideAppsView appsView) {
        super(context);
        Resources resources = context.getResources();
        this.appsView = appsView;
        // Large tablets read their own cell-size resources; the same flag later picks the gap
        // rule.
        boolean largeTablet = resources.getBoolean(R.bool.is_large_tablet);
        if(!largeTablet){
            this.cellWidth = resources.getDimensionPixelSize(R.dimen.apps_select_cell_width);
            this.cellHeight = resources.getDimensionPixelSize(R.dimen.apps_select_cell_height);
        }else{
            this.cellWidth = resources.getDimensionPixelSize(R.dimen.apps_select_cell_width_large);
            this.cellHeight = resources.getDimensionPixelSize(R.dimen.apps_select_cell_height_large);
        }
        // Orientation value 2 is landscape.
        int orientation = getResources().getConfiguration().orientation;
        boolean landscape = false;
        if (orientation == 2) {
            landscape = true;
        }
        int smallScreen = 1;
        Activity activity = (Activity)context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        int width = display.getWidth();
        int height = display.getHeight();
        // Screen diagonal in inches decides the grid size
        if (((float)Math.sqrt(width*width + height*height) / densityDpi) < 4.100000F) {
            if (landscape) {
                this.columns = 4;
                this.rows = 2;
            } else {
                this.columns = 3;
                this.rows = 3;
            }
            smallScreen = 1;
        } else {
            this.columns = 4;
            if (landscape) {
                this.rows = 3;
            } else {
                this.rows = 4;
            }
            smallScreen = 0;
        }
        // Outside large tablets the gaps come from the physical screen's shorter side; getRealSize
        // is tried first and getSize is used if it throws an Error.
        if (!largeTablet) {
            Point point = new Point();
            Display realDisplay = activity.getWindowManager().getDefaultDisplay();
            try {
                realDisplay.getRealSize(point);
            } catch (Error error) {
                realDisplay.getSize(point);
            }
            realDisplay.getMetrics(new DisplayMetrics());
            int minSide = Math.min(point.x, point.y);
            int titleOffset = 0;
            // Only larger screens in landscape reserve twice the title height before the vertical
            // gap is shared out.
            if ((landscape) && (smallScreen == 0)) {
                titleOffset = resources.getDimensionPixelSize(R.dimen.hide_app_title_height) * 2;
            }
            // Spreads the space left by the cells over columns+3 gaps with integer division, e.g.
            // a shorter side of 1080 and 4 cells of 200 give (1080-800)/7 = 40.
            this.horizontalGap = ((minSide - this.columns * this.cellWidth) / (3 + this.columns));
            // Same formula after removing titleOffset, e.g. an offset of 120 in the example gives
            // (1080-120-800)/7 = 22.
            this.verticalGap = ((minSide - titleOffset - this.columns * this.cellWidth) / (3 + this.columns));
        } else {
            // Large tablets use a fixed gap from resources, doubled horizontally.
            int iconGap = resources.getDimensionPixelSize(R.dimen.hide_apps_select_icon_gap);
            this.verticalGap = iconGap;
            this.horizontalGap = (2 * iconGap);
        }
    }

    @Override
    public final void clearPage() {
        removeAllViewsInLayout();
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    /**
     * Children with another LayoutParams type are converted through generateLayoutParams, which
     * keeps width and height but leaves column and row at 0.
     */
    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    @Override
    public final android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(this.getContext(), attributeSet);
    }

    @Override
    protected final android.view.ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    /**
     * Centres the grid horizontally by splitting the spare width, e.g. a measured width of 1080
     * and a grid of 952 give an offset of 64; tops are used as measured, and GONE (8) children are
     * skipped.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft() + getPaddingRight();
        int cols = this.columns * (this.cellWidth + this.horizontalGap) + left - this.horizontalGap;
        int offset = (this.getMeasuredWidth() - cols) / 2;
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++){
            View child = this.getChildAt(index);
            if (child.getVisibility() != 8){
                LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
                int childLeft = offset + layoutParams.left;
                int childTop = layoutParams.top;
                child.layout(childLeft, childTop, childLeft + layoutParams.width, childTop + layoutParams.height);
            }
        }
    }

    /**
     * After the normal focus handling, asks the parents to scroll so the focused child's drawing
     * rectangle is on screen.
     */
    @Override
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null){
            Rect rect = new Rect();
            child.getDrawingRect(rect);
            this.requestRectangleOnScreen(rect);
        }
    }
}
