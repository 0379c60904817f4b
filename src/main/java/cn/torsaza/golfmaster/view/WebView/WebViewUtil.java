package cn.torsaza.golfmaster.view.WebView;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.torsaza.golfmaster.user.model.MyInfoModel;

/**
 * The settings the app's web pages need, and the login they read from cookies.
 */
public class WebViewUtil {

    public static void webSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // From Lollipop on, WebView blocks mixed content by default; this mode lets the pages load
        // some of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Puts the signed-in user (the same user_uuid and token that the app's requests send) into
     * the cookies of the url's site before the page loads; signed out, the token cookie is
     * emptied.
     */
    public static void synCookies(Context context, String url) {
        // A null url leaves the cookies untouched.
        if (url == null) return;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        MyInfoModel info = MyInfoModel.getInstance();
        if (info.isLogin()) {
            cookieManager.setCookie(url, "user_uuid=" + info.getMyId());
            cookieManager.setCookie(url, "token=" + info.getToken());
        } else {
            // When signed out, both cookies are overwritten with empty values, so a page does not
            // see an earlier user.
            cookieManager.setCookie(url, "user_uuid=");
            cookieManager.setCookie(url, "token=");
        }
        // Writes the cookies to storage at once; flush is only available from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
    }
}
