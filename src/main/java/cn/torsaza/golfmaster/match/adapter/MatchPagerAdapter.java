/*
 * Pager adapter for the match page tabs, where each TabInfo gives a fragment class and a title.
 * Fragments are created by class name with the match uuid as their argument. Each live fragment is
 * written back into its TabInfo so the activity can reach it.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.view.ViewPagerTitleIndicator.TabInfo;

/**
 * 赛事页的标签页：每个标签一个 Fragment，建好后记在它的 TabInfo.fragment 中。
 * 公告和新闻两页（赛事直击的 Fragment）从参数 side_bar_uuid 读取赛事 uuid。
 */
public class MatchPagerAdapter extends FragmentPagerAdapter {

    private final MatchFunctionUrlActivity activity;
    private final ArrayList<TabInfo> tabs;

    public MatchPagerAdapter(MatchFunctionUrlActivity activity, FragmentManager fm, ArrayList<TabInfo> tabs) {
        super(fm);
        this.activity = activity;
        this.tabs = tabs;
    }

    public TabInfo getTabInfo(int position) {
        return tabs.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Every tab gets side_bar_uuid, read from activity.matchUuid when the page is first
        // created, so matchUuid must be set before the pager builds any pages.
        args.putString("side_bar_uuid", activity.matchUuid);
        return Fragment.instantiate(activity, tabs.get(position).clss.getName(), args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds without calling
        // getItem, so the TabInfo is updated here for both new and restored fragments.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tabs.get(position).fragment = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
