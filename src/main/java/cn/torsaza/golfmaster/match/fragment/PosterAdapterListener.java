/*
 * Reacts to a new poster count on the match list fragment: adds the poster header once, sets the
 * indicator count and shows the current poster's title.
 */
package cn.torsaza.golfmaster.match.fragment;

import cn.torsaza.golfmaster.match.adapter.PosterCountListener;

/**
 * 海报数量变化：更新指示点和标题；第一次有海报时把海报栏加到列表顶部
 */
class PosterAdapterListener implements PosterCountListener {

    private final MatchListFragment fragment;

    PosterAdapterListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountChanged(int count) {
        // isNoB makes sure the header is added only on the first non-empty count.
        if (count > 0 && fragment.isNoB && fragment.lv_match != null) {
            fragment.lv_match.addHeaderView(fragment.v_top);
            fragment.isNoB = false;
        }
        if (fragment.v_top_indicator != null) {
            fragment.v_top_indicator.setMaxIcon(count);
        }
        // The title is set only when there is at least one poster.
        if (fragment.v_tv_title != null && count > 0) {
            fragment.v_tv_title.setText(fragment.mPagerAdapter.getPageTitle(fragment.v_top_pager.getCurrentItem()));
        }
    }
}
