/*
 * Shares the second-level match page using the title and URL the WebView holds at tap time, with
 * no summary or image. No script-supplied content is consulted.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.utils.ShareSDKUtil;

/**
 * 赛事直击二级网页的分享按钮：分享网页的标题和地址
 */
class SecondMatchShareClickListener implements View.OnClickListener {

    private final SecondMatchFragment fragment;

    SecondMatchShareClickListener(SecondMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShareSDKUtil.showShare(v.getContext(), fragment.webView.getTitle(), null, null, fragment.webView.getUrl());
    }
}
