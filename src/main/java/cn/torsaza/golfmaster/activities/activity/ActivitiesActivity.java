/*
 * Shows one web module inside a WebView. The start address comes from the intent's data Uri, then
 * its web_url extra, then the default activities page, and a Base64 url query parameter on the
 * app's own scheme overrides all of these. onCreate fixes web_url and firstUrl, and initView
 * styles the title bar and calls initWeb, which installs the clients, JavaScript bridges and
 * download listener and starts the load. The bridges share obtainShareDataHandler, whose messages
 * toggle the share button, open sharing or set no_cache. Back navigation goes through canGoBack,
 * which steps over the local error page, and onActivityResult reacts to login, view and
 * file-chooser results.
 */
package cn.torsaza.golfmaster.activities.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;
import cn.torsaza.golfmaster.activities.bean.ShouldOverrideUrlLoading;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.view.WebView.IWebChromeClient;
import cn.torsaza.golfmaster.view.WebView.IWebViewClient;
import cn.torsaza.golfmaster.view.WebView.WebViewUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.util.utils.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * module, set in onCreate by exact comparison of firstUrl with the MODULE_*_URL constants, decides
 * titles, analytics events and whether the home or the back button shows on the start page.
 */
public class ActivitiesActivity extends StatActivity {

    /**
     * Intent extra holding the address to open; it is read only when the intent carries no data
     * Uri.
     */
    public static final String INTENT_WEB_URL = "web_url";
    public static final String INTENT_TITLE = "title";
    /**
     * Static, so shared by every instance: when true, the next onResume reloads firstUrl, clears
     * history a second later and then resets it.
     */
    public static boolean needClearHistory = false;
    /**
     * Local error page; canGoBack treats a current entry with this address as one to step over.
     */
    private final String ERROR_URL = "file:///android_asset/errorpage/Error2.html";
    /**
     * Default start page when the intent gives no address; firstUrl equal to it selects the
     * activities module and shows the home button.
     */
    public static final String MODULE_ACTIVITIES_URL = "http://h5app.appsite.example/activity/home/index.html#/index";
    public static final String MODULE_QUEEN_URL = "http://home.appsite.example/clpga";
    public static final String MODULE_TOURISM_URL = "http://home.appsite.example/h5app/tourism/app/app.html#/index";
    public static final String MODULE_CLUB_URL = "http://h5app.appsite.example/newclub/home/index.html#/index";
    public static final String MODULE_SUPER_GAME_URL = "http://home.appsite.example/super_game/index";
    public static final String MODULE_TEACHING_URL = "http://h5app.appsite.example/header/home/index.html#/teacher_home";

    private WebView webView;
    private ImageView image_home;
    private Button btn_back;
    private ImageView ibtn_share;
    private Button btn_close;
    private TextView tv_title;
    private Share share;
    /**
     * Set only from handler message 2; once non-null, onResume reloads the page and
     * onReceivedTitle stops asking the page for its no_cache value.
     */
    private Object no_cache;

    private String web_url;   //需要加载的页面的URL
    /**
     * The address the screen opened with, after rewriting; a finished page equal to it counts as
     * the module's home page for the close button and analytics.
     */
    private String firstUrl;
    private Dialog loadingDialog;


    private String pageName;
    protected String title;
    /**
     * Handler given to both ShareInfoJavaScript bridges. By its cases, what 0 carries a Share or
     * null, what 1 a Boolean for whether sharing is possible, and what 2 the page's no_cache
     * value.
     */
    private Handler obtainShareDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A null share hides the button; otherwise the button shows and the share
                    // sheet opens at once.
                    if (msg.obj == null) {
                        ibtn_share.setVisibility(View.INVISIBLE);
                    } else {
                        ibtn_share.setVisibility(View.VISIBLE);
                        initShareData((Share) msg.obj);
                    }
                    break;
                case 1:
                    // The Boolean is unboxed here, so a message 1 with a null obj would throw
                    // NullPointerException.
                    if (!(boolean) msg.obj) {
                        ibtn_share.setVisibility(View.INVISIBLE);
                    } else {
                        ibtn_share.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Only non-null values are kept, so once set, no_cache cannot be cleared by a
                    // later message.
                    if (msg.obj != null) {
                        no_cache = msg.obj;
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public void reload() {
        webView.reload();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Falls back to the activity-list name only while pageName is null; initView, onPageFinished
     * and initShareData overwrite it, so the value reported depends on the last page event.
     */
    @Override
    public String getPageName() {
        if (pageName == null) {
            pageName = "活动_活动列表";
        }
        return pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The second's delay lets clearHistory run after the new load has begun, and the static
        // flag is reset only then.
        if (needClearHistory) {
            webView.loadUrl(firstUrl);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                    needClearHistory = false;
                }
            }, 1000);
        } else {
            // Pages that reported a no_cache value are reloaded each time the screen returns to
            // the foreground.
            if (no_cache != null) {
                webView.reload();
            }
        }

    }

    /**
     * 初始化分享
     */
    private void initShareData(Share share) {
        // Without share data the user only sees a toast and no share sheet opens.
        if (share == null) {
            ToastUtil.show(this, "暂无分享内容");
            return;
        }

        // CLPGA share events: canGoBack() returning 0 means no usable back history, taken as the
        // home page; any other result logs a detail share.
        if (firstUrl.contains("/clpga")) {
            if (canGoBack() != -1 && canGoBack() == 0) {
                pageName = "CLPGA_首页_share";
                MobclickAgent.onEvent(this, "clpga_home_share");
            } else {
                pageName = "CLPGA_详情页_share";
                MobclickAgent.onEvent(this, "clpga_details_share");
            }
        } else if (MODULE_TOURISM.equals(module) && web_url.contains(TOURISM_DETAILS_KEYWORD)) {//旅游
            MobclickAgent.onEvent(this, "tourism_details_share");
        }

        ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged before any page loads, so it reports the name from getPageName, the list-page
        // default unless setPageName ran first.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());

        MobclickAgent.onEventValue(this, "activities", map, 1);

        setContentView(R.layout.activity_activities);
        // Address precedence: intent data Uri, then the web_url extra, then MODULE_ACTIVITIES_URL.
        Uri uri = Uri.parse(MODULE_ACTIVITIES_URL);
        if (getIntent().getData() != null) {
            uri = getIntent().getData();
        } else if (getIntent().getStringExtra(INTENT_WEB_URL) != null) {
            uri = Uri.parse(getIntent().getStringExtra(INTENT_WEB_URL));
        }
        // 如果带有url参数，要以url参数为准
        if (uri != null && uri.getScheme().equals(getString(R.string.scheme))
                && !StringUtil.isNullOrEmpty(uri.getQueryParameter("url"))) {
            uri = Uri.parse(StringUtil.decode(uri.getQueryParameter("url"), Base64.URL_SAFE));
        }

        web_url = uri.toString();//加载指定的网址
        if (web_url.indexOf("oldsite") > 0) {
            web_url = web_url.replace("oldsite", "appsite");
        }
        firstUrl = web_url;

        // initView reads firstUrl and ends by loading web_url, so it runs before the empty check
        // and loading starts even when finish follows.
        initView();
        if (TextUtils.isEmpty(web_url)) {
            finish();
            return;
        }
        // Exact string matches only; any other start address keeps module "other" and gets its
        // title from the page.
        if (MODULE_ACTIVITIES_URL.equals(firstUrl)) {
            module = MODULE_ACTIVITIES;
            setTitle("活动");
        } else if (MODULE_QUEEN_URL.equals(firstUrl)) {
            module = MODULE_QUEEN;
            setTitle("CLPGA晚装女王");
        } else if (MODULE_TOURISM_URL.equals(firstUrl)) {
            module = MODULE_TOURISM;
            setTitle("旅游");
        } else if (MODULE_CLUB_URL.equals(firstUrl)) {
            module = MODULE_CLUB;
            setTitle("俱乐部");
        } else if (MODULE_SUPER_GAME_URL.equals(firstUrl)) {
            module = MODULE_SUPER_GAME;
            setTitle("超级争霸赛");
        }
        // Clears a flag set before this instance existed, so its first onResume does not reload
        // and clear history.
        needClearHistory = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, a returned url gets cookies synced and is loaded; without one
        // the current page reloads to pick up the new login state.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getStringExtra("url") != null) {
                    WebViewUtil.synCookies(this, data.getStringExtra("url"));
                    webView.loadUrl(data.getStringExtra("url"));
                } else {
                    webView.reload();
                }
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(Intent.ACTION_VIEW)) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getStringExtra("url") != null) {
                    WebViewUtil.synCookies(this, data.getStringExtra("url"));
                    webView.loadUrl(data.getStringExtra("url"));
                } else {
                    // A current address starting with "master" is not reloaded; history moves back
                    // by steps entries, 1 unless the loop sets 2.
                    if (webView.getUrl().startsWith("master")) {
                        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                        int steps = 1;
                        for (int i = webBackForwardList.getCurrentIndex(); i < 0; i--) {
                            if (!webBackForwardList.getItemAtIndex(i).getUrl().startsWith("master")) {
                                steps = 2;
                                break;
                            }
                        }
                        webView.goBackOrForward(-steps);
                    } else {
                        webView.reload();
                    }
                }
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(Intent.ACTION_GET_CONTENT)) {

            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                if (null == mFilePathCallback) {
                    return;
                }
                Uri[] uri = null;
                // No data intent is read as a camera capture, so the stored photo path becomes the
                // result.
                if (data == null) {
                    String dataString = mCameraPhotoPath;
                    if (dataString != null) {
                        uri = new Uri[]{Uri.parse(dataString)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        uri = new Uri[]{Uri.parse(dataString)};
                    }
                }
                // The callback gets an answer, possibly null, and is then dropped so one chooser
                // request receives one answer.
                mFilePathCallback.onReceiveValue(uri);
                mFilePathCallback = null;
            } else {
                // Before Lollipop a cancelled or empty result is passed on as null.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (null == mUploadMessage) {
                    return;
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Pending file-chooser callbacks, read and cleared in onActivityResult; the array form serves
     * Lollipop and later.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Used as the chooser result when the returned intent is null.
     */
    private String mCameraPhotoPath;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWeb() {

        webView = (WebView) findViewById(R.id.content);
        WebViewUtil.webSettings(webView);
        // One handler backs two bridge names; the injected javascript: calls in this class use
        // obtainShareData.
        webView.addJavascriptInterface(new ShareInfoJavaScript(obtainShareDataHandler), "obtainShareData");
        webView.addJavascriptInterface(new ShareInfoJavaScript(obtainShareDataHandler), "nativeModel");

        webView.setWebViewClient(new IWebViewClient(this, webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The instance hook runs first and stops further handling when it returns true;
                // otherwise ShouldOverrideUrlLoading decides.
                return ActivitiesActivity.this.shouldOverrideUrlLoading(url) || ShouldOverrideUrlLoading.shouldOverrideUrlLoading(ActivitiesActivity.this, view, url, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Every finished page first shows back and hides home; the start page of a listed
                // module reverses that below.
                image_home.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
                // Pages other than firstUrl get the close button and an "activities" analytics
                // event with the current page name.
                if (!url.equals(firstUrl)) {
                    btn_close.setVisibility(View.VISIBLE);
                    String pagename = CLPGA_HOME;
                    Map<String, String> map = new HashMap<String, String>();
                    if (pagename.contains("CLPGA")) {
                        pageName = "CLPGA_详情页_share";
                    } else {
                        pageName = "活动_活动详情";
                    }

                    map.put("page", getPageName());
                    MobclickAgent.onEventValue(ActivitiesActivity.this, "activities", map, 1);

                } else {
                    btn_close.setVisibility(View.GONE);
                    String pagename = CLPGA_HOME;
                    if (pagename.contains("CLPGA")) {
                        pageName = "CLPGA_首页_share";
                    } else {
                        pageName = "活动_活动列表";
                    }
                    // module starts as "other" and is only assigned non-null constants, so the
                    // String switch never sees null; "other" matches no case and keeps the back
                    // button.
                    switch (module) {
                        case MODULE_TOURISM:
                        case MODULE_ACTIVITIES:
                        case MODULE_QUEEN:
                        case MODULE_CLUB:
                        case MODULE_SUPER_GAME:
                        case MODULE_TEACHING:
                            image_home.setVisibility(View.VISIBLE);
                            btn_back.setVisibility(View.GONE);
                            break;
                    }
                }
            }

        });
        webView.setWebChromeClient(new IWebChromeClient(this, findViewById(R.id.progressBar)) {

            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                // A title that is a substring of the current address is skipped, so the bar keeps
                // the previous title and no share check runs.
                if (!TextUtils.isEmpty(s) && view.getUrl().contains(s)) {
                    return;
                }
                if (s != null) {
                    setTitle(s);
                } else {
                    setTitle(view.getTitle());
                }

                // Each new title resets share state, then asks the page: canShare gets the first
                // share-url element's content, and canCache, only while no_cache is null, gets
                // no_cache's. A missing element makes the script throw before reaching the bridge.
                ibtn_share.setVisibility(View.INVISIBLE);
                share = null;
                view.loadUrl("javascript:obtainShareData.canShare(document.getElementsByName('share-url')[0].getAttribute('content'));");
                if (no_cache == null)
                    view.loadUrl("javascript:obtainShareData.canCache(document.getElementsByName('no_cache')[0].getAttribute('content'));");

            }

        });

        //添加下载监听
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // Cookies are synced before the first load so the page starts logged in.
        WebViewUtil.synCookies(this, web_url);
        webView.loadUrl(web_url);

    }

    /**
     * Hands each download address to whichever app handles ACTION_VIEW, then steps the WebView
     * back; startActivity throws ActivityNotFoundException if no app takes it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Log.i("tag", "url=" + url + ",userAgent=" + userAgent
                    + ",contentDisposition=" + contentDisposition
                    + ",mimetype=" + mimetype + ",contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            webView.goBack(); // 调用系统浏览器下载
        }

    }

    /**
     * Needs setContentView done and firstUrl set, since it reads both; its last step, initWeb,
     * starts the page load.
     */
    private void initView() {
        image_home = (ImageView) findViewById(R.id.ibtn_home);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_close = (Button) findViewById(R.id.btn_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ibtn_share = (ImageView) findViewById(R.id.ibtn_share);
        // CLPGA addresses get the red theme, the queen title and the CLPGA home page name.
        if (firstUrl.contains(("/clpga"))) {
            image_home.setImageResource(R.drawable.image_red_home_selector);
            // getDrawable with a Theme argument exists from API 21; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btn_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.image_red_back_selector, null), null, null, null);
            } else {
                btn_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.image_red_back_selector), null, null, null);
            }
            btn_back.setTextColor(getResources().getColor(R.color.white));
            btn_close.setTextColor(getResources().getColor(R.color.white));
            tv_title.setTextColor(getResources().getColor(R.color.white));
            ibtn_share.setImageResource(R.drawable.image_red_share_selector);
            findViewById(R.id.layout_title).setBackgroundColor(Color.parseColor("#e00047"));
            tv_title.setText(R.string.queen);
            pageName = "CLPGA_首页_share";

        } else if (MODULE_ACTIVITIES_URL.equals(web_url)) {
            image_home.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.GONE);
        } else {
            image_home.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);

        }
        initWeb();
    }


    /**
     * Default module when firstUrl matches no known module address.
     */
    private String module = "other";
    private final String CLPGA_HOME = "CLPGA_首页_share";              //clpga模块首页供传递到cp_log的字段参数(对应首页分享按钮点击时)
    private final String CLPGA_DETAILS = "CLPGA_详情页_share";          //clpga模块详情页供传递到cp_log的字段参数（对应详情页分享按钮点击时）
    /**
     * Substring keywords tested against web_url; MODULE_TOURISM reuses the home keyword.
     */
    private final String TOURISM_HOME_KEYWORD = "tourism";
    private final String TOURISM_DETAILS_KEYWORD = "details";
    private final String TOURISM_ORSERCREATE_KEYWORD = "ordercreat";
    private final String MODULE_ACTIVITIES = "activities";//活动
    private final String MODULE_QUEEN = "queen";//女王
    private final String MODULE_TOURISM = TOURISM_HOME_KEYWORD;//旅游
    private final String MODULE_OTHER = "other";//其他
    private final String MODULE_CLUB = "masterClub";//俱乐部
    private final String MODULE_SUPER_GAME = "super_game";//超级争霸赛
    private final String MODULE_TEACHING = "teaching";//教学


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            // Close and home both blank the WebView before finishing the screen.
            case R.id.btn_close:
                webView.loadUrl("about:blank");
                finish();
                break;
            case R.id.ibtn_home:
                webView.loadUrl("about:blank");
                finish();
                break;
            case R.id.ibtn_share:
                // Reads the first share-title, share-summary, share-url and share-image elements'
                // content and passes them to getShareInfo on the obtainShareData bridge.
                webView.loadUrl("javascript:obtainShareData.getShareInfo(document.getElementsByName('share-title')[0].getAttribute" +
                        "('content'),document.getElementsByName('share-summary')[0].getAttribute('content'),document.getElementsByName" +
                        "('share-url')[0].getAttribute('content'),document.getElementsByName('share-image')[0].getAttribute('content'));");
                break;

            // Phone dialog only in the tourism module; the order-create keyword is tested first,
            // so an address containing both keywords logs only the order event.
            case R.id.image_phone:
                if (MODULE_TOURISM.equals(module)) {
                    DialogUtil.callPhoneDialog(this, "400-555-0100", getString(R.string.custom_server_time), "400-555-0100");
                    if (web_url.contains(TOURISM_ORSERCREATE_KEYWORD)) {
                        MobclickAgent.onEvent(this, "tourism_commit_order_phone");
                    } else if (web_url.contains(TOURISM_HOME_KEYWORD)) {
                        MobclickAgent.onEvent(this, "tourism_home_phone");
                    }
                }
                break;

        }

    }

    @Override
    public boolean onBackPressedEnd() {
        if (canGoBack() == -1) {
            webView.goBack();
        } else if (canGoBack() != 0) {
            webView.goBackOrForward(canGoBack());
        } else {
            webView.loadUrl("about:blank");
            finish();
        }
        return true;
    }

    /**
     * @return 返回-1 执行回退一页 ；返回-2：则回退两页， 返回其他值：不处理
     */
    public int canGoBack() {
        // Example: history [A, B, Error2] at index 2 can move -2, so it returns -2 and lands on A;
        // [A, Error2] at index 1 cannot, so it returns 0 and back closes the screen. Index -1
        // means an empty history.
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        if (backForwardList.getCurrentIndex() != -1
                && ERROR_URL.equals(backForwardList.getCurrentItem().getUrl())) {
            if (webView.canGoBackOrForward(-2)) {
                return -2;
            } else {
                return 0;
            }
        } else if (webView.canGoBack()) {
            return -1;
        } else {
            return 0;
        }
    }


    @Override
    protected void onDestroy() {
        // webView is null only if initView never ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hook for subclasses; returning true stops ShouldOverrideUrlLoading from seeing the url.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    /**
     * 在 WebView 中打开网址前同步登录信息到 cookie
     */
    public static void synCookies(Context context, String url) {
        // Static form lets callers without an instance sync cookies the same way initWeb and
        // onActivityResult do.
        WebViewUtil.synCookies(context, url);
    }

}
