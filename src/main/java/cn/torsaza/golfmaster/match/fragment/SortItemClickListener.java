/*
 * Applies a group chosen in the popup. The pager moves to that page, and the group button shows
 * the group's name.
 */
package cn.torsaza.golfmaster.match.fragment;

import cn.torsaza.golfmaster.match.views.MatchGroupPopup;

/**
 * 排名页选了一个分组：翻到该分组的排名，分组按钮显示它的名称
 */
class SortItemClickListener implements MatchGroupPopup.OnGroupSelectedListener {

    private final RankingFragment fragment;

    SortItemClickListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupSelected(int index) {
        fragment.mViewPager.setCurrentItem(index);
        // One index serves both the pager and golfGroupBeans, so their orders must match.
        fragment.radioGroup.setText(fragment.golfGroupBeans.get(index).getName());
    }
}
