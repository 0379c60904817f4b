/*
 * Replacement for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, served only for AndroidX,
 * whose setViewPager takes the AndroidX ViewPager), written from this app's calls. Real work on the
 * support library's ViewPager: a scrolling row of title tabs that follows the pager, with an indicator
 * line under the selected tab and message marks.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout container;
    private final ArrayList<TabViews.Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private float tabWidthDp;
    private int tabPaddingPx;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        indicatorPaint.setColor(TabViews.TEXT_SELECTED);
        tabPaddingPx = TabViews.dp(context, 20);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Fixed tab width in dp. */
    public void setTabWidth(float tabWidth) {
        tabWidthDp = tabWidth;
        layoutTabs();
    }

    /** Padding on each side of a tab's title, in pixels (as this app's callers pass it). */
    public void setTabPadding(float tabPadding) {
        // The value is cast straight to pixels here, unlike the library's setTabPadding, which
        // takes dp and converts it.
        tabPaddingPx = (int) tabPadding;
        layoutTabs();
    }

    /** One tab a title; the tabs and the pager follow each other. */
    public void setViewPager(ViewPager vp, String[] titles) {
        // Nothing is checked here, unlike the library, which throws IllegalStateException when the
        // pager or its adapter is null or the titles are null, empty or not as many as the pages.
        // Here a title count that differs from the page count just leaves tabs and pages out of
        // step.
        viewPager = vp;
        container.removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            TabViews.Tab tab = new TabViews.Tab(getContext(), titles[i], false);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabs.add(tab);
            container.addView(tab);
        }
        layoutTabs();
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        currentTab = vp.getCurrentItem();
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) viewPager.setCurrentItem(currentTab);
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void showMsg(int position, int num) {
        if (position < tabs.size()) tabs.get(position).showMsg(num);
    }

    public void hideMsg(int position) {
        if (position < tabs.size()) tabs.get(position).msg.setVisibility(GONE);
    }

    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position < tabs.size()) tabs.get(position).setMsgMargin(leftPadding, bottomPadding);
    }

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            updateTabs();
        }
    };

    private void layoutTabs() {
        for (TabViews.Tab tab : tabs) {
            LinearLayout.LayoutParams params = tabWidthDp > 0
                    ? new LinearLayout.LayoutParams(TabViews.dp(getContext(), tabWidthDp), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setPadding(tabWidthDp > 0 ? 0 : tabPaddingPx, 0, tabWidthDp > 0 ? 0 : tabPaddingPx, 0);
            tab.setLayoutParams(params);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            tabs.get(i).title.setTextColor(selected ? TabViews.TEXT_SELECTED : TabViews.TEXT_UNSELECTED);
            tabs.get(i).setSelected(selected);
        }
        if (currentTab < tabs.size()) {
            final View tab = tabs.get(currentTab);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
        invalidate();
    }

    /** The indicator: a 2dp line under the selected tab. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= tabs.size()) return;
        View tab = tabs.get(currentTab);
        int height = TabViews.dp(getContext(), 2);
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }
}
