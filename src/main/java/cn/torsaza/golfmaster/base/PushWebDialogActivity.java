/*
 * Shows a web page in a dialog-styled screen. The address comes from the intent data, or from the
 * push's params.url when a PayLoad extra carries one, and is read from the url query parameter as
 * URL-safe Base64. The push title, if any, becomes the header; the close button finishes the
 * screen, and onDestroy frees the WebView.
 */
package cn.torsaza.golfmaster.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.view.WebView.IWebViewClient;
import cn.torsaza.golfmaster.view.WebView.WebViewUtil;
import cn.master.util.utils.StringUtil;

/**
 * 推送或网页里的弹窗网页：链接 mastergolf://mastergolf.cn/popwebview?url=...（url 为网址的 Base64 编码），
 * 来自推送时链接在 PayLoad 的 params.url 里，标题为推送的标题
 */
public class PushWebDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Kept as a field so onDestroy can destroy it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_web_dialog);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_close).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        WebViewUtil.webSettings(webView);
        webView.setWebViewClient(new IWebViewClient(this, webView));

        Uri link = getIntent().getData();
        PayLoad payLoad = (PayLoad) getIntent().getSerializableExtra(PayLoad.class.getSimpleName());
        // A PayLoad link replaces the intent's data URI; a PayLoad without params or url leaves
        // the data URI in use.
        if (payLoad != null) {
            if (payLoad.getContent() != null) {
                tv_title.setText(payLoad.getContent().getTitle());
            }
            if (payLoad.getParams() != null && payLoad.getParams().getUrl() != null) {
                link = Uri.parse(payLoad.getParams().getUrl());
            }
        }
        // Without a link or a url parameter there is nothing to load, so the screen closes before
        // anything is loaded.
        String url = link == null ? null : link.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // The parameter is URL-safe Base64, which avoids '+' and '/' so the value can sit in a
        // query string.
        url = StringUtil.decode(url, Base64.URL_SAFE);
        // Receives the decoded address and runs before loadUrl, so whatever it sets is in place
        // for the first request.
        WebViewUtil.synCookies(this, url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not reach the findViewById call; destroyed before
        // super.onDestroy, while the window still exists.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
