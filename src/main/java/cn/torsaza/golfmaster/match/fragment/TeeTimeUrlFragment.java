/*
 * Shows the match's tee-time web page in a WebView with JavaScript and DOM storage turned on, plus
 * a JavaScript bridge named local_js that passes share data to a handler. onActivityCreated
 * creates that handler and reads the URL before initWeb, which needs both. Back presses walk the
 * web history before handing control to the activity. onActivityResult reloads the page after
 * login and hands file-chooser picks to whichever WebView callback is waiting.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;
import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TeeTimeUrlFragment extends StatFragment {
    private static final String TAG = "TeeTimeUrlFragment";
    /**
     * Tee-time URL read from the activity's match detail before the page loads.
     */
    String web_url;
    WebView webView;
    LoadView loadView;
    boolean back = false;
    private ImageView btn_right;
    private ArrayList<MatchGroupBean> golfGroupBeans;
    private Handler mHandler;
    Share share;
    private SpreadStillViewPager mViewPager;
    private ArrayList<Share> shares;
    private View v;
    Handler close = new Handler();

    /**
     * File-chooser state: the camera photo path is used when the picker returns no intent.
     * mUploadMessage takes a single Uri before Lollipop, and mFilePathCallback takes an array from
     * Lollipop on. Each is cleared after delivery, so a result reaches it only once.
     */
    private String mCameraPhotoPath;
    private ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Creates an empty .jpg temp file in the shared Pictures directory, named from JPEG_ and a
     * timestamp to the second. createTempFile adds a random part, so two calls in the same second
     * still get distinct files.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    private void initView() {
        initWeb();
    }

    /**
     * 初始化web界面，用于加载H5的所有页面
     */
    private void initWeb() {
        // These lookups go through the activity, whose view tree holds the fragment's inflated
        // layout by the time onActivityCreated runs.
        btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new RightButtonListener(this));
        loadView = (LoadView) getActivity().findViewById(R.id.load_view);
        loadView.setStatus(Status.loading);
        loadView.setOnReLoadClickListener(new LoadRetryListener(this));
        loadView.setGravity(Gravity.CENTER);
        webView = (WebView) getActivity().findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // mHandler must already exist at this point, which is why onActivityCreated creates it
        // before initView.
        webView.addJavascriptInterface(new ShareInfoJavaScript(mHandler), "local_js");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webView.setWebViewClient(new TeeTimeWebViewClient(this));
        webView.setWebChromeClient(new TeeTimeWebChromeClient(this));
        webView.loadUrl(web_url);
    }

    /**
     * Returns the step to pass to goBackOrForward. A result of -1 means use goBack, and 0 means
     * the page has no history to go back to. When the history has a current entry, it steps back
     * one entry.
     */
    public int canGoback() {
        // When the history reports no current entry, the check looks two steps back instead of
        // one.
        if (webView.copyBackForwardList().getCurrentIndex() == -1) {
            if (webView.canGoBackOrForward(-2)) {
                return -2;
            } else {
                return 0;
            }
        } else {
            if (webView.canGoBack()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public String getPageName() {
        return "活动页面";
    }

    public Share getShare() {
        return share;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "出发表");
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);
        mHandler = new ShareHandler(this);
        web_url = ((MatchFunctionUrlActivity) getActivity()).matchDetail.getSp_url().getTee_time_url();
        initView();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A reply to the login request code reloads the page, whatever the result code.
        if (requestCode == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class)) {
            webView.reload();
        }
        if (requestCode == ActivityCodeManager.getInstance().getRequestCode(Intent.ACTION_GET_CONTENT)) {
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                if (null != mFilePathCallback) {
                    Uri[] results = null;

                    // With a null intent the camera photo path is used if set; otherwise the
                    // intent's data string is used. results stays null when neither exists, and
                    // the callback still receives it.
                    if (intent == null) {
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    mFilePathCallback.onReceiveValue(results);
                    mFilePathCallback = null;
                }
            } else {
                // Before Lollipop the callback gets the picked Uri only for RESULT_OK with an
                // intent, and null in every other case.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * Acts on canGoback's step: -1 calls goBack, any other nonzero step calls goBackOrForward, and
     * 0 lets the activity handle the back press.
     */
    public void onBackPressed() {
        int canGoBackward = canGoback();
        if (canGoBackward == -1) {
            webView.goBack();
            return;
        }
        if (canGoBackward != 0) {
            webView.goBackOrForward(canGoBackward);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the layout file are not
        // applied; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.activity_web, null);
    }

    @Override
    public void onDestroy() {
        // Only requests a garbage collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    /**
     * Reloads the current page; webView is set in initWeb, so this must not run before
     * onActivityCreated.
     */
    public void reload() {
        webView.reload();
    }

}
