/*
 * Pager adapter that gives each match group its own ranking page. Page count, titles and fragments
 * all come from the same groups list, in its order.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.fragment.RankingListFragment;

/**
 * 赛事排名按分组分页：每个分组一页排名列表
 */
public class GroupPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<MatchGroupBean> groups;

    public GroupPagerAdapter(FragmentManager fm, ArrayList<MatchGroupBean> groups) {
        super(fm);
        this.groups = groups;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Every page gets the whole groups list plus the uuid of its own group.
        args.putSerializable(RankingListFragment.CALL_PARAM_GROUP_BEANS, groups);
        args.putString(RankingListFragment.CALL_PARAM_GROUP_UUID, groups.get(position).getUuid());
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so these arguments are fixed at creation.
        RankingListFragment fragment = new RankingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // An empty list gives no pages.
        return groups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groups.get(position).getName();
    }
}
