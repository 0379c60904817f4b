/*
 * Empties the ranking list fragment's search box on click, which the box then shows as blank text.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

/**
 * 排名搜索框旁的按钮：清空搜索，显示全部选手
 */
class RankingButtonClickListener implements View.OnClickListener {

    private final RankingListFragment fragment;

    RankingButtonClickListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.edit_search.setText(null);
    }
}
