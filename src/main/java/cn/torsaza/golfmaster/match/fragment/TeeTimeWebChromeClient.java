/*
 * Answers file inputs on the tee time web page by launching the system content picker for images.
 * The page's callback is kept on the fragment until onActivityResult hands the result back.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.master.util.common.ActivityCodeManager;

/**
 * 赛事页出发表网页：网页选择文件时打开系统的图片选择，结果在 onActivityResult 中交回网页
 */
class TeeTimeWebChromeClient extends WebChromeClient {

    private final TeeTimeUrlFragment fragment;

    TeeTimeWebChromeClient(TeeTimeUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A callback left pending by an earlier chooser is answered with null first, so that input
        // is not left waiting.
        if (fragment.mFilePathCallback != null) {
            fragment.mFilePathCallback.onReceiveValue(null);
        }
        fragment.mFilePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The request code comes from ActivityCodeManager for ACTION_GET_CONTENT, so the result
        // handler must look up the same code to match it.
        fragment.startActivityForResult(intent, ActivityCodeManager.getInstance().getRequestCode(Intent.ACTION_GET_CONTENT));
        // Returning true tells WebView that the chooser is handled here and the callback will be
        // answered later.
        return true;
    }
}
