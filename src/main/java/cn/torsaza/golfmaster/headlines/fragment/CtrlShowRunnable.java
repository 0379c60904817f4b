/*
 * run only sends an empty HIDE_CTRL message to the fragment's handler, so the hiding runs on that
 * handler's thread.
 */
package cn.torsaza.golfmaster.headlines.fragment;

/**
 * 控制栏显示一段时间后隐藏
 */
class CtrlShowRunnable implements Runnable {

    private static final int HIDE_CTRL = 11;

    private final VideoViewPlayingFragment fragment;

    CtrlShowRunnable(VideoViewPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(HIDE_CTRL);
    }
}
