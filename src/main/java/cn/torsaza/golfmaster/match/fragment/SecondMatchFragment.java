/*
 * Shows a web page in a WebView whose address comes from the hosting activity's "web_url" extra.
 * Once the activity is created, the fragment creates its Handler. It then finds the share button,
 * loading view and WebView through the activity, enables JavaScript and storage, and exposes a
 * ShareInfoJavaScript bridge named "local_js". Finally it attaches its own client classes and
 * loads the page. Returning from the login activity reloads the page, and canGoback tells callers
 * how many history steps back are available.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageButton;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;
import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 赛事模块赛事直击二级页
 */

public class SecondMatchFragment extends StatFragment {
    public static final String INTENT_WEB_URL = "web_url";
    /**
     * Same value as Activity.RESULT_OK.
     */
    public static final int RESULT_OK = -1;
    /**
     * Static, so the last address read by any instance is shared across instances; web_url holds
     * this instance's copy.
     */
    private static String url;
    private static final String TAG = SecondMatchFragment.class.getCanonicalName();
    private ImageButton btn_share;
    LoadView loadView;
    ValueCallback<Uri[]> mFilePathCallback;
    private Handler mHandler;
    private ValueCallback<Uri> mUploadMessage;
    private View v;
    WebView webView;
    private String web_url;//需要加载的web页面地址
    boolean back = false;
    Handler close = new Handler();

    /**
     * Creates an empty .jpg in the public Pictures directory, named from JPEG_, the current local
     * time and a random part added by createTempFile. Throws IOException if the file can't be
     * made.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    private void initView() {
        initWeb();
    }

    private void initWeb() {
        // Views are found through the activity, so this must run after the fragment's layout is
        // attached to the activity, which holds by onActivityCreated.
        btn_share = (ImageButton) getActivity().findViewById(R.id.action_share_btn);
        btn_share.setOnClickListener(new SecondMatchShareClickListener(this));
        loadView = (LoadView) getActivity().findViewById(R.id.card_loading_view);
        loadView.setStatus(Status.loading);
        loadView.setOnReLoadClickListener(new SecondMatchReloadListener(this));
        loadView.setGravity(Gravity.CENTER);
        webView = (WebView) getActivity().findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setPluginState(WebSettings.PluginState.ON);
        // mHandler is passed here, so onActivityCreated has to create it before calling initView.
        webView.addJavascriptInterface(new ShareInfoJavaScript(mHandler), "local_js");
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        webView.setWebViewClient(new SecondMatchWebViewClient(this));
        webView.setWebChromeClient(new SecondMatchWebChromeClient(this));
        webView.loadUrl(web_url);
    }

    /**
     * Returns a history step count: -2 when the history index is not -1 and two steps back are
     * possible, -1 when the index is -1 yet canGoBack holds, and otherwise 0 for no move. Example:
     * three pages with the current one at index 2 give -2, while two pages at index 1 give 0.
     */
    public int canGoback() {
        if (webView.copyBackForwardList().getCurrentIndex() != -1) {
            if (webView.canGoBackOrForward(-2)) return -2;
            else return 0;
        } else if (webView.canGoBack()) return -1;
        else return 0;
    }

    @Override
    public String getPageName() {
        return "赛事直击";
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHandler = new Handler();
        // Same key as INTENT_WEB_URL.
        url = getActivity().getIntent().getStringExtra("web_url");
        web_url = url;
        initView();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code assigned to LoginPassActivity triggers a reload; the result code
        // is not checked.
        if (requestCode == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class)){
            webView.reload();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the container attaches it.
        return inflater.inflate(R.layout.activity_matchsecond, container, false);
    }

    public void reload() {
        webView.reload();
    }

    public void setV(View view) {
        v = view;
    }
}
