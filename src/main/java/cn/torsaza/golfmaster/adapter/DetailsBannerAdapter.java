/*
 * Supplies detail-page fragments to a ViewPager from a list of FragmentItemInfo, creating each
 * page fresh from its class name and arguments. setDatas swaps the list. Because getItemPosition
 * returns POSITION_NONE, the pager then rebuilds every page.
 */
package cn.torsaza.golfmaster.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.FragmentItemInfo;

import java.util.ArrayList;

/**
 * 详情界面的ViewPagerAdapter
 */
public class DetailsBannerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private final Context context;
    private ArrayList<FragmentItemInfo> itemInfos = null;

    public DetailsBannerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions wrap with modulo, so position 4 over 3 items reads item 1. An empty list or a
        // null entry gives an empty title.
        if (itemInfos.size() == 0 || itemInfos.get(position % itemInfos.size()) == null) {
            return "";
        }
        return itemInfos.get(position % itemInfos.size()).getTitle();
    }

    public void setDatas(ArrayList<FragmentItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (itemInfos == null) {
            return 0;
        }
        // Every non-null list returns its own size, so a single item still counts as one page.
        if (itemInfos.size() == 1) {
            return 1;
        }
        return itemInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentItemInfo itemInfo = itemInfos.get(position % itemInfos.size());
        return Fragment.instantiate(context, itemInfo.getClazz().getName(), itemInfo.getArgs());
    }

    @Override
    public int getIconResId(int position) {
        // Every page uses the same circle indicator drawable.
        return R.drawable.circle_indicator;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
