/*
 * Shows a product's detail web page inside a pull-to-refresh scroll view, with a LoadView overlay
 * for the loading, success and error states. The URL comes from onShow and is loaded only the
 * first time the page becomes visible, with cookies synced first. After each real page finishes,
 * the web view runs a script that passes the HTML of the element with id "share" to
 * local_js.showSource. The shared back flag is set on load errors and cleared before every reload
 * or history move, so the delayed success status cannot hide an error. Back presses step over the
 * bundled error page in history, and pulling down past the top asks the host activity to show page
 * 0.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.shop.activity.OldProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.WebView.IWebChromeClient;
import cn.torsaza.golfmaster.view.WebView.IWebViewClient;
import cn.torsaza.golfmaster.view.WebView.WebViewUtil;
import cn.master.util.utils.RequestCodeUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ProductDetailsFragment extends ViewPagerFragment {
    /**
     * Same value as Activity.RESULT_OK, so activity results can be compared without referring to
     * Activity.
     */
    public static final int RESULT_OK = -1;
    /**
     * Bundled asset page; canGoback treats a current history entry with this URL as the error page
     * to step over.
     */
    private final String ERROR_URL = "file:///android_asset/errorpage/Error2.html";
    private WebView webView;
    private PullToRefreshScrollView pull_refresh_webview;
    /**
     * Set when any page finishes loading; onVisibleToUserChanged loads webUrl only while this is
     * false, so later visibility changes don't reload.
     */
    private boolean isShow;
    private LoadView loadView;
    /**
     * URL stored by onShow and loaded when the page first becomes visible.
     */
    private String webUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_product_details, container, false);
        initWeb(view);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for the request code mapped to ACTION_VIEW with RESULT_OK; a
        // returned "url" extra is loaded after syncing cookies, otherwise the current page
        // reloads, and clearing back lets the success status show again.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(Intent.ACTION_VIEW) && resultCode == RESULT_OK) {
            back = false;
            if (data != null && data.getStringExtra("url") != null) {
                WebViewUtil.synCookies(getActivity(), data.getStringExtra("url"));
                webView.loadUrl(data.getStringExtra("url"));
            } else {
                webView.reload();
            }
        }
    }

    private void initWeb(View view) {
        loadView = (LoadView) view.findViewById(R.id.loadview);
        loadView.setStatus(LoadView.Status.loading);
        // Overlay height is the screen height minus 68dp, e.g. a 1920 px screen at density 3 gives
        // 1920 − 204 = 1716 px.
        int loadViewHeight = ScreenUtil.getScreenHeight() - DensityUtils.dp2px(getActivity(), 68);
        loadView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, loadViewHeight));
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back = false;
                webView.reload();
            }
        });
        loadView.setGravity(Gravity.CENTER);

        pull_refresh_webview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_webview);
        pull_refresh_webview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pull_refresh_webview.setOnRefreshCompleteListener(new PullToRefreshBase.OnRefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                // A completed pull asks the host activity, for either of the two detail activity
                // types, to show page 0; any other host does nothing.
                if (getActivity() instanceof ProductDetailsActivity) {
                    ((ProductDetailsActivity) getActivity()).checkViewPage(0, false);
                } else if (getActivity() instanceof OldProductDetailsActivity) {
                    ((OldProductDetailsActivity) getActivity()).checkViewPage(0, false);
                }
            }

            @Override
            public void onPullEvent(TextView textView) {

            }

            @Override
            public void onStartEvent(TextView textView) {

            }

            @Override
            public void onReleaseEvent(TextView textView) {

            }
        });
        pull_refresh_webview.setPullLabel(getString(R.string.Drop_back_to_product_details));
        pull_refresh_webview.setReleaseLabel(getString(R.string.Release_back_to_product_details));


        webView = (WebView) view.findViewById(R.id.webView);
        WebViewUtil.webSettings(webView);
        webView.setWebViewClient(new IWebViewClient(getActivity(), webView) {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // The injected script's URL is excluded, so running it does not bring the loading
                // overlay back.
                if (!url.equals("javascript:local_js.showSource(document.getElementById('share').innerHTML);"))
                    loadView.setStatus(LoadView.Status.loading);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                isShow = true;

                // Waits 500 ms before showing success; if onReceivedError set back in the
                // meantime, the error status stays.
                close.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!back)
                            loadView.setStatus(LoadView.Status.successed);
                    }
                }, 500);

                // After a real page finishes, runs the share script; the equality check stops the
                // script's own URL from injecting it again.
                if (!url.equals("javascript:local_js.showSource(document.getElementById('share').innerHTML);"))
                    webView.loadUrl("javascript:local_js.showSource(document.getElementById('share').innerHTML);");
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Marks the failure so the pending delayed success from onPageFinished does not
                // replace the error status.
                back = true;
                loadView.setStatus(LoadView.Status.network_error);
            }

        });
        webView.setWebChromeClient(new IWebChromeClient(getActivity()));
    }

    /**
     * Shared error flag: true after a load error, cleared before each reload, retry or history
     * move.
     */
    boolean back = false;
    /**
     * Created on the thread that constructs the fragment and used to post the delayed success
     * updates.
     */
    Handler close = new Handler();

    /**
     * Returns the history step to take: -2 when the current entry is the error page and two steps
     * back exist, skipping the error page and the entry before it; 0 on the error page without two
     * steps back; -1 for an ordinary back step; 0 when there is no history.
     */
    public int canGoback() {
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        int currIndex = backForwardList.getCurrentIndex();
        if (currIndex != -1 && ERROR_URL.equals(backForwardList.getCurrentItem().getUrl())) {
            if (webView.canGoBackOrForward(-2))
                return -2;
            return 0;
        }
        if (webView.canGoBack())
            return -1;
        else
            return 0;
    }

    /**
     * A step of 0 hands the back press to the host activity; -2 moves two entries back.
     */
    public void onBackPressed() {
        if (canGoback() == -1) {
            back = false;
            webView.goBack();
        } else if (canGoback() != 0) {
            back = false;
            webView.goBackOrForward(canGoback());
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Stores the URL for the first visible load; isPull enables pulling from the top and scrolls
     * to the top, otherwise pulling is disabled.
     */
    public void onShow(String url, boolean isPull) {
        webUrl = url;

        if (isPull) {
            pull_refresh_webview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pull_refresh_webview.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
        } else {
            pull_refresh_webview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        // Loads only on becoming visible, and only before any page has finished loading.
        if (isVisibleToUser) {
            if (!isShow) {
                WebViewUtil.synCookies(getActivity(), webUrl);
                webView.loadUrl(webUrl);
            }
        }
    }
}
