/*
 * Replacement for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout, served only for AndroidX, whose
 * API takes AndroidX types), written from this app's calls. Real work on Android's views: a row of
 * icon-and-title tabs, one selected, with message marks.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private final ArrayList<TabViews.Tab> tabs = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A null list throws NullPointerException at size(), and an empty one just leaves no tabs,
     * where the library throws IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            TabViews.Tab tab = new TabViews.Tab(getContext(), tabEntities.get(i).getTabTitle(), true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= tabs.size()) currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * A position past the last tab is ignored here, while the library moves it to the last tab.
     */
    public void showMsg(int position, int num) {
        if (position < tabs.size()) tabs.get(position).showMsg(num);
    }

    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position < tabs.size()) tabs.get(position).setMsgMargin(leftPadding, bottomPadding);
    }

    public MsgView getMsgView(int position) {
        return position < tabs.size() ? tabs.get(position).msg : null;
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            TabViews.Tab tab = tabs.get(i);
            CustomTabEntity entity = tabEntities.get(i);
            tab.icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            tab.title.setTextColor(selected ? TabViews.TEXT_SELECTED : TabViews.TEXT_UNSELECTED);
            tab.setSelected(selected);
        }
    }
}
