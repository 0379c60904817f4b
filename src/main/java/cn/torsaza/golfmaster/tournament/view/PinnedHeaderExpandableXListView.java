/*
 * Adds no behaviour of its own: each of the three standard Android view constructors passes
 * straight to PinnedHeaderXListView, so creating it in code or from XML gives exactly that view's
 * behaviour.
 */
package cn.torsaza.golfmaster.tournament.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.torsaza.golfmaster.view.PinnedHeaderXListView;

/**
 * 固定组头的下拉刷新列表，配合 SectionedExpandableXListAdapter 使用：条目可展开，组头固定在顶部。
 */
public class PinnedHeaderExpandableXListView extends PinnedHeaderXListView {

    public PinnedHeaderExpandableXListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
