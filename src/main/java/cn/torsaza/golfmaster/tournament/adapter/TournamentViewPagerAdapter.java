/*
 * Serves a fixed list of Fragments to a ViewPager through FragmentPagerAdapter: each page index
 * returns the fragment at that index, and the page count is the list size.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TournamentViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> datas;

    public TournamentViewPagerAdapter(FragmentManager fm,ArrayList<Fragment>datas) {
        super(fm);
        if (this.datas != null) {
            this.datas.clear();
            notifyDataSetChanged();
        }
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int i) {
        return datas.get(i);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(ArrayList<Fragment> datas) {
        // Replaces the list without notifying, so callers must call notifyDataSetChanged for the
        // page count to update.
        this.datas = datas;
    }
}
