/*
 * Copies each page title the WebView reports into the host activity's title. The null check skips
 * titles that arrive while the fragment has no activity.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 赛事直击二级网页：网页的标题作为页面标题
 */
class SecondMatchWebChromeClient extends WebChromeClient {

    private final SecondMatchFragment fragment;

    SecondMatchWebChromeClient(SecondMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().setTitle(title);
        }
    }
}
