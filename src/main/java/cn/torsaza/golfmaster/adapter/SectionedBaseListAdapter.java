/*
 * A flat list position is mapped to (section, index in section) by walking the sections in order,
 * where each section takes one header row followed by getCountForSection(i) item rows. Every
 * flat-position method repeats this walk, so each call costs time in proportion to the number of
 * sections, and the subclass counts must not change between getCount and the later calls. Headers
 * get view type 0 and cannot be clicked; items get view type 1.
 */
package cn.torsaza.golfmaster.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组一个组头，后跟该组的条目。
 * 子类按（组, 组内位置）给出条目和视图，列表位置与之的换算在这里完成。
 * getItem(position) 对条目返回 getItem(组, 组内位置)，对组头返回 null。
 */
public abstract class SectionedBaseListAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 is the header row; for example, sections of 2 and 3 items give 3 + 4 = 7
            // rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Checked first because a header has no (section, index) item; the header index would come
        // out as -1.
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isSectionHeader(position)) {
            // Headers have no item, so -1 stands in as their id.
            return -1;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType value to be below this count; 0 and 1 fit.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes header rows unclickable, so item clicks on the list only reach item rows.
        return !isSectionHeader(position);
    }

    /**
     * 该位置是否为组头
     */
    public boolean isSectionHeader(int position) {
        // With sections of 2 and 3 items, headers sit at 0 and 3: position 2 fails 2 == 0, then
        // start becomes 3 and 2 < 3 returns false. Positions at or past getCount fall out of the
        // loop as false.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == start) {
                return true;
            }
            start += getCountForSection(i) + 1;
            if (position < start) {
                return false;
            }
        }
        return false;
    }

    /**
     * 该位置所在的组
     */
    public int getSectionForPosition(int position) {
        // With sections of 2 and 3 items, position 4 passes the first end (3) and stops at the
        // second (7), returning section 1. Positions past the end fall back to 0.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            start += getCountForSection(i) + 1;
            if (position < start) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 该位置在组内的位置，组头为 -1
     */
    public int getPositionInSectionForPosition(int position) {
        // Position 4 with sections of 2 and 3 items: the second section spans 3 to 7, so 4 - 3 - 1
        // = 0, its first item. A header gives start - start - 1 = -1, and positions past the end
        // give 0.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return 0;
    }

    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }
}
