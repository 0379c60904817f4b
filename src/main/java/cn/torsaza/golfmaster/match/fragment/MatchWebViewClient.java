/*
 * WebView client for match pages that decides where links open and maps page events to load view
 * states. Web links stay in the view, and the app's own login link opens the login screen for a
 * result on the fragment. Every other link is handed to ShouldOverrideUrlLoading.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.bean.ShouldOverrideUrlLoading;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;

/**
 * 赛事页网页共用：网页在本页打开；应用内链接 login 打开登录（登录后页面重新加载），其他链接按应用的规则打开。
 * 页面加载完隐藏加载中，出错时显示网络错误页（可点击重新加载）。
 */
class MatchWebViewClient extends WebViewClient {

    private final Fragment fragment;
    private final LoadView loadView;

    MatchWebViewClient(Fragment fragment, LoadView loadView) {
        this.fragment = fragment;
        this.loadView = loadView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Returning false lets the WebView load http and https pages itself.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        // Only the app scheme with path /login is caught here; other paths of that scheme fall
        // through to the general handler.
        if (view.getContext().getString(R.string.scheme).equals(uri.getScheme()) && "/login".equals(uri.getPath())) {
            fragment.startActivityForResult(new Intent(view.getContext(), LoginPassActivity.class),
                    ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class));
            return true;
        }
        return ShouldOverrideUrlLoading.shouldOverrideUrlLoading(fragment.getActivity(), view, url, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only a loading status becomes success, so a page that finishes after an error keeps the
        // error shown.
        if (loadView.getStatus() == Status.loading) {
            loadView.setStatus(Status.successed);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any reported error switches to the network error state.
        loadView.setStatus(Status.network_error);
    }
}
