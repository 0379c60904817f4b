package cn.torsaza.golfmaster.view.WebView;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebViewClient: web pages load in the WebView itself; a link of any other scheme
 * (tel:, mailto:, another app's) is handed to the app that takes it.
 */
public class IWebViewClient extends WebViewClient {
    protected final Context context;
    protected final WebView webView;

    public IWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load these itself. A null url is handled the same way.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("javascript:") || url.startsWith("about:")) {
            return false;
        }
        try {
            // Uri.parse does not check the link; an unknown scheme only fails at startActivity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app takes the link; the page stays where it is.
        }
        // Returns true even when no app took the link, so the WebView never tries to load the
        // unknown scheme itself.
        return true;
    }
}
