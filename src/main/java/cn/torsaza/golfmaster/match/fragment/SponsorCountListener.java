/*
 * Shows the sponsor bar only when the adapter reports at least one sponsor. When it is shown, the
 * bar's label is set to the title of the pager's current page.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

/**
 * 赞助商数量变化：有赞助商时才显示赞助商栏
 */
class SponsorCountListener implements cn.torsaza.golfmaster.match.adapter.SponsorCountListener {

    private final SponsorsFragment fragment;

    SponsorCountListener(SponsorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountChanged(int count) {
        fragment.layout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            fragment.tv_content.setText(fragment.mPagerAdapter.getPageTitle(fragment.mViewPager.getCurrentItem()));
        }
    }
}
