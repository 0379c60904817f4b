package cn.torsaza.golfmaster.adapter;

import cn.torsaza.golfmaster.view.listener.PinnedSectionedHeaderAdapter;

/**
 * XListView（下拉刷新、上拉加载）中的分组列表适配器，组头可以固定在列表顶部
 */
public abstract class SectionedBaseXListAdapter extends SectionedBaseListAdapter implements PinnedSectionedHeaderAdapter {
}
