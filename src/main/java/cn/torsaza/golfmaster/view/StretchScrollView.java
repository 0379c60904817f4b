/*
 * Moves the single child with setTranslationY instead of scrolling when a drag goes on past the
 * top or bottom edge, and animates it back on release. dispatchTouchEvent sees each touch before
 * the ScrollView does. lastY and offset carry the gesture from one event to the next, and while
 * offset is not zero the ScrollView gets no moves.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled on past its top or bottom and springs back on release.
 * A pull of more than a fifth of the view's height tells the OnFinish listener.
 */
public class StretchScrollView extends ScrollView {
    /** the content follows the finger at half its speed */
    private static final float MOVE_FACTOR = 0.5f;

    public interface OnFinish {
        void onFinish();
    }

    /**
     * The first child after inflation. While it is null, touches pass straight to the ScrollView,
     * which also happens when the child is added only from code.
     */
    private View contentView;
    private OnFinish onFinish;
    /**
     * -1 means there is no reference y for the current gesture, so the first move only sets it.
     */
    private float lastY = -1;
    /**
     * Current translation of the child in pixels: positive when pulled down, negative when pulled
     * up.
     */
    private float offset;

    public StretchScrollView(Context context) {
        super(context);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public void setOnFinish(OnFinish onFinish) {
        this.onFinish = onFinish;
    }

    private boolean atTop() {
        return getScrollY() == 0;
    }

    /**
     * Also true when the child is no taller than the view, so such content stretches both ways.
     */
    private boolean atBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) lastY = ev.getY();
                // A finger moving 40 px down at the top gives a delta of 20 and moves the child 20
                // px.
                float delta = (ev.getY() - lastY) * MOVE_FACTOR;
                lastY = ev.getY();
                if ((offset != 0) || (delta > 0 && atTop()) || (delta < 0 && atBottom())) {
                    // At the start of a stretch the ScrollView gets a cancel, so it drops the
                    // gesture and no press or fling follows.
                    if (offset == 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    offset += delta;
                    contentView.setTranslationY(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (offset != 0) {
                    // On a 1000 px view the limit is 200 px, which takes a finger move of more
                    // than 400 px.
                    boolean finished = Math.abs(offset) > getHeight() / 5f;
                    TranslateAnimation back = new TranslateAnimation(0, 0, offset, 0);
                    back.setDuration(200);
                    // The translation goes to 0 and the view animation draws the child sliding
                    // from offset back to rest over 200 ms.
                    contentView.setTranslationY(0);
                    contentView.startAnimation(back);
                    offset = 0;
                    if (finished && onFinish != null) {
                        onFinish.onFinish();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
