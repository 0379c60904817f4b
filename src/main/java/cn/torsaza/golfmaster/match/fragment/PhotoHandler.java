/*
 * Handler that moves the sponsor pager forward one page when it receives MSG_CHANGE_PHOTO.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 赞助商栏自动翻到下一个（AutoPlayTask 发来）
 */
class PhotoHandler extends Handler {

    /**
     * 改变图片的消息（同 SponsorsFragment.MSG_CHANGE_PHOTO）
     */
    static final int MSG_CHANGE_PHOTO = 15023;

    private final SponsorsFragment fragment;

    PhotoHandler(SponsorsFragment fragment) {
        // Bound to the main looper, so the pager is changed on the UI thread even though messages
        // come from a timer task.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message is ignored once the pager is null.
        if (msg.what == MSG_CHANGE_PHOTO && fragment.mViewPager != null) {
            fragment.mViewPager.setCurrentItem(fragment.mViewPager.getCurrentItem() + 1);
        }
    }
}
