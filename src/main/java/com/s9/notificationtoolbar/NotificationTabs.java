package com.s9.notificationtoolbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.s9.launcher.AppInfo;
import com.s9launcher.galaxy.launcher.R;

/**
 * The five tabs of the toolbar's "more" screen, over the pager.
 */
public final class NotificationTabs {
    // The lists in the order of the tab headers and the pages.
    private static final int[] LIST_IDS = {R.id.notification_tabs1, R.id.notification_tabs2,
            R.id.notification_tabs3, R.id.notification_tabs4, R.id.notification_tabs5};

    /**
     * Joins the tab headers and the pager whose pages are the five lists.
     */
    public static final class TabHelper {
        private final ViewGroup tabs;
        private final ViewPager pager;
        /**
         * One saved item position per list, by index in LIST_IDS. Each is 0 until bindTab sets it.
         */
        private final int[] positions = new int[LIST_IDS.length];

        public TabHelper(Activity activity, ViewGroup tabs, ViewPager pager) {
            this.tabs = tabs;
            this.pager = pager;
        }

        /**
         * Shows the tab's saved item on its header and keeps the item's position for its list.
         */
        public void bindTab(AppInfo appInfo, int listId, int index) {
            // listId must be one of LIST_IDS. Any other id runs the index past the array and
            // throws ArrayIndexOutOfBoundsException.
            int tab = 0;
            while (LIST_IDS[tab] != listId) {
                tab++;
            }
            // A null item leaves the header as it is, but its position is still kept.
            if (appInfo != null) {
                // Headers are in LIST_IDS order, so the header at the list's index belongs to it.
                View header = tabs.getChildAt(tab);
                ((TextView) header.findViewById(R.id.tab_text)).setText(appInfo.title);
                ((ImageView) header.findViewById(R.id.tab_icon)).setImageBitmap(appInfo.iconBitmap);
            }
            positions[tab] = index;
        }

        /**
         * Puts each list at its saved item; a header's tap turns the pager to its page, and the
         * page turned to marks its header.
         */
        public void setup() {
            // The pages are the pager's existing children. instantiateItem returns them without
            // adding them, and destroyItem removes none, so they stay in place.
            final View[] pages = new View[pager.getChildCount()];
            for (int i = 0; i < pages.length; i++) {
                pages[i] = pager.getChildAt(i);
            }
            // bindTab must run before setup, or every list starts at 0.
            for (int i = 0; i < LIST_IDS.length; i++) {
                ((ListView) pager.findViewById(LIST_IDS[i])).setSelection(positions[i]);
            }
            // The limit equals the page count, so every page stays attached and destroyItem never
            // needs to act.
            pager.setOffscreenPageLimit(pages.length);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    return pages[position];
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                }
            });
            for (int i = 0; i < tabs.getChildCount(); i++) {
                // Header i turns to page i, so headers and pages must share one order.
                final int page = i;
                tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(page);
                    }
                });
            }
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
            // select is also called directly: setCurrentItem reports no page change when the item
            // is already current, e.g. INITIAL_TAB 0 right after setAdapter.
            pager.setCurrentItem(NotificationToolbarMoreActivity.INITIAL_TAB);
            select(NotificationToolbarMoreActivity.INITIAL_TAB);
        }

        private void select(int position) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).setSelected(i == position);
            }
        }
    }
}
