/*
 * Stores share content posted by the score page's script on the fragment, where the title bar
 * share button reads it. The handler is bound to the main looper, so the field is written on the
 * UI thread, and messages with any other what code are ignored.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;
import cn.torsaza.golfmaster.beans.Share;

/**
 * 赛事页成绩网页的网页（local_js）给出的分享内容，标题栏的分享按钮分享它
 */
class UrlHandler extends Handler {

    private final MatchUrlFragment fragment;

    UrlHandler(MatchUrlFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ShareInfoJavaScript.WHAT_SHARE_INFO) {
            fragment.share = (Share) msg.obj;
        }
    }
}
