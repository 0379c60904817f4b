/*
 * An ImageView that a worker thread can redraw and then block on until the frame is painted.
 * redraw posts an invalidate, each onDraw releases one permit, and waitForDraw takes one permit or
 * gives up after the timeout.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 显示航拍图的 ImageView；动画线程（Animator）每一步调用 redraw，再等到这一帧画完（waitForDraw）
 */
public class GestureImageView extends ImageView {

    /**
     * It starts with zero permits, so a wait blocks until a draw happens. Draws that nobody waited
     * for leave permits behind, which let later waits return at once.
     */
    private final Semaphore drawLock = new Semaphore(0);

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 可在任意线程调用
     */
    public void redraw() {
        // postInvalidate is used instead of invalidate because it may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 等待下一次绘制完成，最多 timeout 毫秒；画完返回 true
     */
    public boolean waitForDraw(long timeout) throws InterruptedException {
        return drawLock.tryAcquire(timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLock.release();
    }
}
