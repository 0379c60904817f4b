/*
 * Opens the banner's in-app link on tap. It does nothing when the fragment has no bean or no
 * activity.
 */
package cn.torsaza.golfmaster.golfvote.fragment;

import android.view.View;

import cn.torsaza.golfmaster.utils.ActivityUtil;

/**
 * 点击轮播图：打开它的应用内链接
 */
class BannerClickListener implements View.OnClickListener {

    private final BannerFragment fragment;

    BannerClickListener(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity returns null once the fragment is detached, so the check also covers late
        // taps.
        if (fragment.getBean() != null && fragment.getActivity() != null) {
            ActivityUtil.startViewIntent(fragment.getActivity(), fragment.getBean().getApp_inner_url());
        }
    }
}
