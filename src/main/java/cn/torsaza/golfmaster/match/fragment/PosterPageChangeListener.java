/*
 * On each page selection, shows that poster's title and resets the shared auto play counter, so
 * the next automatic flip comes three timer runs after any change.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.support.v4.view.ViewPager;

/**
 * 翻到一张海报：显示它的赛事名称，自动翻页重新计时
 */
class PosterPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MatchListFragment fragment;

    PosterPageChangeListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.v_tv_title.setText(fragment.mPagerAdapter.getPageTitle(position));
        fragment.counttime = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
