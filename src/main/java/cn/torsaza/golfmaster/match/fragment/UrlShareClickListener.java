/*
 * Shares the score web page from the title bar. If UrlHandler has stored script-supplied content,
 * its title, summary, image and URL are used; otherwise the WebView's current title and URL are
 * used.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;

/**
 * 赛事页成绩网页标题栏的分享按钮：分享网页给出的内容，网页没有给出时分享网页的标题和地址
 */
class UrlShareClickListener implements View.OnClickListener {

    private final MatchUrlFragment fragment;

    UrlShareClickListener(MatchUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Share share = fragment.share;
        // Null until the page's script posts share content, so the fallback has no summary or
        // image.
        if (share == null) {
            ShareSDKUtil.showShare(v.getContext(), fragment.webView.getTitle(), null, null, fragment.webView.getUrl());
        } else {
            ShareSDKUtil.showShare(v.getContext(), share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
        }
    }
}
