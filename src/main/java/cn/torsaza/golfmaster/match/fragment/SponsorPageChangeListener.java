/*
 * Keeps the sponsor label in step with the pager on every page change and restarts the
 * auto-advance count. Scroll and scroll-state events are ignored.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.support.v4.view.ViewPager;

/**
 * 翻到一个赞助商：显示它的名称，自动翻页重新计时
 */
class SponsorPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SponsorsFragment fragment;

    SponsorPageChangeListener(SponsorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.tv_content.setText(fragment.mPagerAdapter.getPageTitle(position));
        // Zeroing counttime gives each newly shown sponsor a full interval before the next
        // automatic flip.
        fragment.counttime = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
