/*
 * Pages a caller-supplied list of fragments in a view pager: setFragments replaces the list and
 * notifies, and getItem and getCount read from that list.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 成绩卡的两页：前九洞、后九洞
 */
public class ScoreCardPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount is 0 until setFragments is called.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public ScoreCardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
