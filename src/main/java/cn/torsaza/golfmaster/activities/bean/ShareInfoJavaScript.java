/*
 * Passes calls from page JavaScript to the given Handler. Each of the three exposed methods wraps
 * its result in a Message tagged with one of the WHAT_ constants. The handler's own thread then
 * acts on it, rather than the JavaScript bridge thread.
 */
package cn.torsaza.golfmaster.activities.bean;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import cn.torsaza.golfmaster.beans.Share;
import cn.master.util.utils.StringUtil;

public class ShareInfoJavaScript {
    public static final int WHAT_SHARE_INFO = 0;
    public static final int WHAT_CAN_SHARE = 1;
    public static final int WHAT_CACHE = 2;
    private final Handler mHandler;
    private static final String TAG = ShareInfoJavaScript.class.getSimpleName();

    public ShareInfoJavaScript(Handler handler) {
        mHandler = handler;
    }

    /**
     * Holds the last Share built by getShareInfo, and is reset to null when the page passes no
     * url.
     */
    private Share share;

    /**
     * @param title
     * @param summary
     * @param url
     * @param icon  分享好友或朋友圈使用的缩略图
     */

    @JavascriptInterface
    public void getShareInfo(String title, String summary, String url, String icon) {
        // With a null url the message carries obj null, so the handler gets no Share instead of a
        // half-filled one.
        if (url == null) {
            share = null;
        } else {
            share = new Share();
            share.setImage(icon);
            share.setSummary(summary);
            share.setTitle(title);
            share.setUrl(url);
        }
        Message message = new Message();
        message.obj = share;
        message.what = WHAT_SHARE_INFO;
        mHandler.sendMessage(message);
    }


    @JavascriptInterface
    public void canShare(String shareitems) {
        Message message = new Message();
        // obj is a Boolean that is true for any non-empty item string, whatever the string holds.
        message.obj = !StringUtil.isNullOrEmpty(shareitems);
        message.what = WHAT_CAN_SHARE;
        mHandler.sendMessage(message);
    }


    @JavascriptInterface
    public void canCache(String url) {
        Message message = new Message();
        message.obj = url;
        message.what = WHAT_CACHE;
        mHandler.sendMessage(message);
    }

}
