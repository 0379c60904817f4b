package cn.torsaza.golfmaster.view.WebView;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The app's WebChromeClient: shows the page's load progress on the given progress bar, which is
 * hidden once the page has loaded.
 */
public class IWebChromeClient extends WebChromeClient {
    protected final Context context;
    private final View progressBar;

    public IWebChromeClient(Context context) {
        this(context, null);
    }

    public IWebChromeClient(Context context, View progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Without a bar, only the superclass call runs.
        if (progressBar == null) return;
        // Any other View is only shown and hidden.
        if (progressBar instanceof ProgressBar) {
            ((ProgressBar) progressBar).setProgress(newProgress);
        }
        // The bar appears again whenever a later load reports less than 100.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
