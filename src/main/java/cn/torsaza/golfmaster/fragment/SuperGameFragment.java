/*
 * Hosts a web page in a pager tab and links it to native back and close buttons, a title bar and a
 * share button. Views are bound and the WebView is configured in onViewCreated, and
 * onActivityCreated then loads the start page, so the WebView must exist before that load. Page
 * scripts call back through JavaScript bridge objects that are built with a Handler, which toggles
 * the share button, opens the share sheet or records the no-cache flag. Results from login,
 * external viewing and file picking come back through onActivityResult, which reloads, navigates
 * or hands the chosen file URIs to the pending page callback. The static needClearHistory flag is
 * shared by every instance and, when set, makes the tab return to its start page the next time it
 * becomes visible.
 */
package cn.torsaza.golfmaster.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.view.WebView.IWebChromeClient;
import cn.torsaza.golfmaster.view.WebView.IWebViewClient;
import cn.torsaza.golfmaster.view.WebView.WebViewUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.ToastUtil;

public class SuperGameFragment extends ViewPagerFragment implements View.OnClickListener{
    /**
     * 超级高尔夫
     */
    public final static String MODULE_SUPER_GAME_URL = "http://home.example/super_game/index";

    /**
     * Static, so one value serves every instance; when true, becoming visible loads firstUrl,
     * clears history after one second and resets it to false.
     */
    public static boolean needClearHistory = false;
    protected String title;
    public final static String INTENT_WEB_URL = "web_url";                  // 网页地址
    public final static String INTENT_TITLE = "title";                  // 网页标题

    private WebView webView;

    private String pageName;    // 页面名称
    /**
     * Local error page; canGoBack skips past this entry by stepping back two entries instead of
     * one.
     */
    private final String ERROR_URL = "file:///android_asset/errorpage/Error2.html";
    private Dialog loadingDialog;

    /**
     * Start page: back and close are hidden while it is shown, and close returns to it.
     */
    private String firstUrl;
    private Share share;
    /**
     * Pending file-chooser callbacks: the single-URI one is answered below Lollipop and the array
     * one on Lollipop and later; each is nulled after its answer so a result is delivered only
     * once.
     */
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Read when the chooser returns with no intent, which is treated as a camera capture.
     */
    private String mCameraPhotoPath; // 图片储存路径
    /**
     * Null until the page reports its no_cache value; it is never cleared here, so once set the
     * page reloads on every return to visibility and canCache is not asked again.
     */
    private Object no_cache; // 是否缓存

    /**
     * 刷新
     */
    public void reload() {
        webView.reload();
    }

    /**
     * 设置页面名称
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 获取页面的名称
     */
    public String getPageName() {
        // Falls back to a fixed default name when none was set.
        if (this.pageName == null) {
            this.pageName = "活动_活动列表";
        }
        return pageName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the buttons and configures the WebView before onActivityCreated calls loadUrl on
        // it.
        initView(view);
    }

    /**
     * 接收分享的数据
     */
    private void initShareData(Share share) {
        // A null share shows a toast instead of opening the share sheet.
        if (share == null) {
            ToastUtil.show(getActivity(), "暂无分享内容");
            return;
        }
        ShareSDKUtil.showShare(getActivity(), share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstUrl = MODULE_SUPER_GAME_URL;
        web_url = MODULE_SUPER_GAME_URL;

        // The start page is freshly loaded here, so there is no old history for the flag to clear.
        needClearHistory = false;
        WebViewUtil.synCookies(getActivity(), web_url);
        webView.loadUrl(web_url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Step later passed to goBackOrForward; it stays 1 unless the history scan below sets it
        // to 2.
        int i = 1;
        // 登录返回
        if (requestCode == RequestCodeUtil.getInstance()
                .obtainRequestCode(LoginPassActivity.class)) {
            // After a successful login, the URL returned in the result is loaded after a cookie
            // sync; without one, the current page is reloaded.
            if (resultCode == Activity.RESULT_OK) {// 登录成功
                if (intent != null && intent.getStringExtra("url") != null) {
                    WebViewUtil.synCookies(getActivity(), intent.getStringExtra("url"));
                    webView.loadUrl(intent.getStringExtra("url"));
                } else {
                    webView.reload();
                }
            }
        } else if (requestCode == RequestCodeUtil.getInstance()
                .obtainRequestCode(Intent.ACTION_VIEW)) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && intent.getStringExtra("url") != null) {
                    WebViewUtil.synCookies(getActivity(), intent.getStringExtra("url"));
                    webView.loadUrl(intent.getStringExtra("url"));
                } else {
                    // A current URL starting with "master" is not reloaded; the WebView moves by i
                    // entries instead.
                    if (webView.getUrl().startsWith("master")) {
                        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                        int positon = webBackForwardList.getCurrentIndex();
                        for (; positon < 0; positon--) {
                            String url = webBackForwardList.getItemAtIndex(positon).getUrl();
                            if (!url.startsWith("master")) {
                                i = 2;
                                break;
                            }
                        }
                        webView.goBackOrForward(i);
                    } else {
                        webView.reload();
                    }
                }
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(Intent.ACTION_GET_CONTENT)) {
            Uri[] results = null;
            // Lollipop and later use the array callback, and older versions use the single-URI
            // callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mFilePathCallback == null) {
                    return;
                }
                // 这里是针对从相机拍照来获取图片的时候
                if (intent == null) {
                    if (mCameraPhotoPath != null) {
                        Uri photoUri = Uri.parse(mCameraPhotoPath);
                        results = new Uri[]{photoUri};
                    }
                } else {
                    //这里针对从文件中选图片的时候
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                // results may still be null when nothing was picked, and it is delivered anyway so
                // the page's chooser finishes.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else {
                // A cancelled result or a missing intent yields null.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if (mUploadMessage == null) {
                    return;
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * 初始化webview
     */
    private void initWeb(View view) {
        webView = (WebView) view.findViewById(R.id.content);
        WebViewUtil.webSettings(webView);
        // Two bridge objects sharing one Handler are registered under two names, so pages that use
        // either name reach the same message handling.
        webView.addJavascriptInterface(new ShareInfoJavaScript(obtainShareDataHandler), "obtainShareData");
        webView.addJavascriptInterface(new ShareInfoJavaScript(obtainShareDataHandler), "nativeModel");
        webView.setWebViewClient(new IWebViewClient(getActivity(), webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The subclass hook is checked first; its default false leaves the decision to the
                // base client.
                return SuperGameFragment.this.shouldOverrideUrlLoading(url)
                        || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For example, on firstUrl both buttons are hidden, and on any other URL both are
                // shown.
                if (!url.equals(firstUrl)) {
                    btn_back.setVisibility(View.VISIBLE);
                    btn_close.setVisibility(View.VISIBLE);
                } else {
                    btn_close.setVisibility(View.GONE);
                    btn_back.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new IWebChromeClient(getActivity(), view.findViewById(R.id.progressBar)) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // A non-empty title that is contained in the current URL returns early and changes
                // nothing; otherwise the title is shown, or view.getTitle() is shown when it is
                // null.
                if (TextUtils.isEmpty(title) || !view.getUrl().contains(title)) {
                    if (title != null)
                        tv_title.setText(title);
                    else
                        tv_title.setText(view.getTitle());
                }else{
                    return;
                }
                // The share button and share data are reset, so nothing from the previous page
                // stays, until the page answers the canShare query.
                ibtn_share.setVisibility(View.INVISIBLE);
                share = null;
                view.loadUrl("javascript:obtainShareData.canShare(document.getElementsByName('share-url')[0].getAttribute('content'));");
                // The page is asked about caching only while no value has been recorded.
                if (no_cache == null) {
                    view.loadUrl("javascript:obtainShareData.canCache(document.getElementsByName('no_cache')[0].getAttribute('content'));");
                }
            }
        });
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            if (needClearHistory) {
                webView.loadUrl(firstUrl);
                // clearHistory is deferred one second so it runs after the start page load has
                // begun, which makes the start page the remaining entry.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        needClearHistory = false;
                    }
                }, 1000);
            }else if (no_cache != null){
                // Pages that reported a no_cache value are reloaded each time the tab becomes
                // visible.
                webView.reload();
            }
        }
    }

    private void initView(View view) {
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ibtn_share = (ImageView) view.findViewById(R.id.ibtn_share);
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        ibtn_share.setOnClickListener(this);

        initWeb(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressedEnd();
                break;
            case R.id.btn_close:
                // Same reset as the needClearHistory path: return to the start page, then drop
                // older entries.
                webView.loadUrl(firstUrl);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        needClearHistory = false;
                    }
                }, 1000);
                break;
            case R.id.ibtn_share:
                // Reads four share meta tags and passes them to getShareInfo; if any tag is
                // missing, the script throws on [0] and no call reaches the bridge.
                webView.loadUrl("javascript:obtainShareData.getShareInfo(" +
                        "document.getElementsByName('share-title')[0].getAttribute('content')," +
                        "document.getElementsByName('share-summary')[0].getAttribute('content')," +
                        "document.getElementsByName('share-url')[0].getAttribute('content')," +
                        "document.getElementsByName('share-image')[0].getAttribute('content'));");
                break;
            case R.id.image_phone:
                // Opens a call dialog with the service number and the service-hours text.
                DialogUtil.callPhoneDialog(getActivity(), "400-000-0000",
                        getString(R.string.custom_server_time), "400-000-0000");

                break;
        }
    }

    /**
     * Always returns true, so callers treat back as handled: -1 goes back one entry, 0 loads a
     * blank page, and -2 jumps two entries.
     */
    public boolean onBackPressedEnd() {
        if (canGoBack() == -1) {
            webView.goBack();
        } else if ((canGoBack() == 0)) {
            webView.loadUrl("about:blank");
        } else {
            webView.goBackOrForward(canGoBack());
        }
        return true;
    }

    /**
     * Returns the step to go back by. For example, with history A, B and the error page current at
     * index 2, it returns -2 and lands on A; on the error page without two earlier entries, or
     * with no history at all, it returns 0.
     */
    public int canGoBack() {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        // An index of -1 means an empty list, whose current item would be null, so the error-page
        // check is skipped.
        if (mWebBackForwardList.getCurrentIndex() != -1) {
            if (ERROR_URL.equals(mWebBackForwardList.getCurrentItem().getUrl())) {
                if (webView.canGoBackOrForward(-2)) {
                    return -2;
                }
                return 0;
            }
        }
        if (webView.canGoBack()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose view was never created.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    /**
     * Hook for subclasses; returning true marks the URL as handled here and bypasses the base
     * client.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            Log.i("tag", "url=" + url + ",userAgent=" + userAgent + ",contentDisposition=" + contentDisposition
                    + ",mimetype=" + mimetype + ",contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            // The download URL is handed to another app through ACTION_VIEW, and then the WebView
            // steps back one entry.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            webView.goBack();
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, where views may be changed.
     */
    private Handler obtainShareDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 0 carries share data: any loading dialog is closed, a null payload hides
                // the share button, and a Share shows it and opens the share sheet.
                case 0:
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    if (msg.obj == null) {
                        ibtn_share.setVisibility(View.INVISIBLE);
                    } else {
                        ibtn_share.setVisibility(View.VISIBLE);
                        initShareData((Share) msg.obj);
                    }
                    break;
                case 1:
                    // what 1 carries a Boolean: true shows the share button and false hides it.
                    if (!(boolean) msg.obj) {
                        ibtn_share.setVisibility(View.INVISIBLE);
                    } else {
                        ibtn_share.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // what 2 records the no-cache value; null is ignored, so an earlier value is
                    // kept.
                    if (msg.obj != null)
                        no_cache = msg.obj;
                    break;
            }
        }
    };

    /**
     * Start URL, set in onActivityCreated and used for the first cookie sync and load.
     */
    private String web_url;

    /**
     * Bound in initView from the inflated layout.
     */
    private Button btn_back, btn_close;
    private TextView tv_title;
    private ImageView ibtn_share;
}
