/*
 * Main-thread handler that applies the video page's UI messages, so other threads post here
 * instead of touching views. Each message number selects one view update on the fragment. The
 * numbers must match the senders, such as SeekTimerTask's 2 and VideoTouchListener's 10.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 播放页的界面消息（主线程）：跳转、进度、时长、控制栏和缓冲提示的显示隐藏、缓冲百分比。
 * 消息号与 VideoViewPlayingFragment 中的常量一致。
 */
class UiHandler extends Handler {

    private static final int EVENT_SEEK_TO = 1;
    private static final int EVENT_SET_PROGRESS = 2;
    private static final int EVENT_SET_TIME = 3;
    private static final int SHOW_CTRL = 10;
    private static final int HIDE_CTRL = 11;
    private static final int HIDE_CACHE = 12;
    private static final int SHOW_CACHE = 13;
    private static final int SET_CACHE_SIZE = 14;

    private final VideoViewPlayingFragment fragment;

    UiHandler(VideoViewPlayingFragment fragment) {
        // Bound to the main looper, so messages sent from timer threads are handled on the UI
        // thread wherever the handler is constructed.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case EVENT_SEEK_TO:
                // 负数表示没有要跳转的位置
                int position = (Integer) msg.obj;
                if (position > 0) {
                    fragment.mVV.seekTo(position);
                }
                break;
            case EVENT_SET_PROGRESS:
                // arg1 is the playback position; the same value drives both the bar and the
                // elapsed-time text.
                fragment.seekbar.setProgress(msg.arg1);
                fragment.tv_time_current.setText(fragment.secondToString(msg.arg1));
                // Refreshes the play/pause button on each progress tick.
                fragment.updatePausePlay();
                break;
            case EVENT_SET_TIME:
                // The duration comes from the player, not from the message, and becomes the bar's
                // max, so progress and duration share units.
                int duration = fragment.mVV.getDuration();
                fragment.seekbar.setMax(duration);
                fragment.tv_time.setText(fragment.secondToString(duration));
                break;
            case SHOW_CTRL:
                fragment.mVVCtl.setVisibility(View.VISIBLE);
                break;
            case HIDE_CTRL:
                fragment.mVVCtl.setVisibility(View.GONE);
                break;
            case HIDE_CACHE:
                fragment.mCacheBar.setVisibility(View.GONE);
                break;
            case SHOW_CACHE:
                fragment.mCacheBar.setVisibility(View.VISIBLE);
                break;
            case SET_CACHE_SIZE:
                // arg1 is a percentage, so 45 is shown as "45%".
                fragment.mCacheInfo.setText(msg.arg1 + "%");
                break;
            // Unknown message numbers are ignored.
            default:
                break;
        }
    }
}
