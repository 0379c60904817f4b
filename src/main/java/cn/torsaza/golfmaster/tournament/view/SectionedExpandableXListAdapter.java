/*
 * Extends the sectioned adapter so that non-header rows can show an expandable area, with at most
 * one open at a time. getView asks the subclass for the row's toggle and area, sets the area's
 * visibility from lastOpenPosition, and wires the toggle. The click handler and collapseLastOpen
 * both update the shared lastOpenPosition and lastOpenView pair. notifyDataSetChanged clears that
 * pair before refreshing.
 */
package cn.torsaza.golfmaster.tournament.view;

import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;

/**
 * 分组列表适配器，条目可以展开：点击条目的展开按钮显示（或收起）它的展开区域，同一时间只展开一条。
 * 子类给出条目视图中的展开按钮和展开区域，没有的条目（返回 null）不能展开。
 */
public abstract class SectionedExpandableXListAdapter extends SectionedBaseXListAdapter {

    /** 展开的条目的列表位置，-1 为没有 */
    private int lastOpenPosition = -1;
    /**
     * The expandable area currently shown for lastOpenPosition, kept so collapseLastOpen can hide
     * it directly without looking the row up.
     */
    private View lastOpenView;

    /** 条目视图中点击后展开或收起的按钮 */
    public abstract View getExpandToggleButton(View v);

    /** 条目视图中展开的区域 */
    public abstract View getExpandableView(View v);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Section headers and rows whose subclass returns null for the toggle or the area are
        // returned unchanged and get no click handling.
        if (isSectionHeader(position)) {
            return view;
        }
        View toggle = getExpandToggleButton(view);
        final View target = getExpandableView(view);
        if (toggle == null || target == null) {
            return view;
        }
        // A recycled row shows its expandable area only when it is the open position.
        if (position == lastOpenPosition) {
            target.setVisibility(View.VISIBLE);
            lastOpenView = target;
        } else {
            target.setVisibility(View.GONE);
        }
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an open area's toggle only closes it. Otherwise the previously open row
                // is closed first, so just this one stays visible, and its position is recorded so
                // later getView calls keep it open.
                if (target.getVisibility() == View.VISIBLE) {
                    collapseLastOpen();
                } else {
                    collapseLastOpen();
                    target.setVisibility(View.VISIBLE);
                    lastOpenPosition = position;
                    lastOpenView = target;
                }
            }
        });
        return view;
    }

    /**
     * 收起展开的条目
     */
    public boolean collapseLastOpen() {
        // Returns false and changes nothing when no row is open, so callers can tell whether
        // anything was collapsed.
        if (lastOpenPosition == -1) {
            return false;
        }
        if (lastOpenView != null) {
            lastOpenView.setVisibility(View.GONE);
        }
        lastOpenPosition = -1;
        lastOpenView = null;
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // New data moves the rows, so no row stays open.
        lastOpenPosition = -1;
        lastOpenView = null;
        super.notifyDataSetChanged();
    }
}
