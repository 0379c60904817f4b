/*
 * Main-thread Handler that polls an AlumbScrollView. Each message compares scrollY with the last
 * value and reposts itself until two reads match. It then loads the next page if the view is at
 * the bottom and no image is loading.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 相册手指抬起后跟踪滚动：仍在滚动（惯性）时 5 毫秒后再看；停在底部且没有图片在读取时加载下一页
 */
class UiHandler extends Handler {

    private final AlumbScrollView scrollView;
    /**
     * -1 differs from any nonnegative scroll offset, so the first message always posts one more
     * check.
     */
    private int lastScrollY = -1;

    UiHandler(AlumbScrollView scrollView) {
        super(Looper.getMainLooper());
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollView.getScrollY();
        if (scrollY == lastScrollY) {
            if (AlumbScrollView.viewportHeight + scrollY >= scrollView.contentView.getHeight()
                    && scrollView.loadingTasks.isEmpty()) {
                scrollView.loadNextPage();
            }
        } else {
            lastScrollY = scrollY;
            // Reads of 300 then 340 repost; a following read of 340 counts as stopped.
            sendMessageDelayed(obtainMessage(msg.what, scrollView), 5);
        }
    }
}
