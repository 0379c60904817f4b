/*
 * Builds one equal-width TextView tab per TabInfo and links taps to the ViewPager. initTabs
 * rebuilds the row and syncs the tab and the page, and setCurrentTab marks a tab by index. Nothing
 * here listens to the pager, so a swipe changes the marked tab only if the caller calls
 * setCurrentTab.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.torsaza.golfmaster.R;

/**
 * A row of tab titles over a ViewPager: a tap turns to that page, and the current page's title is
 * marked.
 */
public class ViewPagerTitleIndicator extends LinearLayout {
    private ViewPager mViewPager;

    /**
     * One tab: its id, title, and the fragment class of its page (the pager's adapter keeps the
     * fragment it made in {@link #fragment}).
     */
    public static class TabInfo {
        private final int id;
        private final String name;
        public final Class<?> clss;
        /**
         * Mutable and unset here; it stays null until other code stores a fragment.
         */
        public Fragment fragment;

        public TabInfo(int id, String name, Class<?> clss) {
            this.id = id;
            this.name = name;
            this.clss = clss;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public ViewPagerTitleIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initTabs(int currentTab, List<TabInfo> tabs, ViewPager viewPager) {
        mViewPager = viewPager;
        // Old tabs are removed, so calling initTabs again replaces the row instead of adding to
        // it.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    // The tab is also marked directly, so it follows the tap even when no pager is
                    // set.
                    setCurrentTab(position);
                }
            });
            // A width of 0 with weight 1 gives each tab the same share: four tabs take a quarter
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(currentTab);
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    /**
     * Every child must be a TextView. A position outside 0 to count-1 leaves all tabs unmarked.
     */
    public void setCurrentTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.C52 : R.color.C4));
        }
    }
}
