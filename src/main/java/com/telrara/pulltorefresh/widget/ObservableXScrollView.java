/*
 * Forwards scrolling and touch state to the ObservableScrollViewCallbacks set on it, on top of
 * XScrollView's pull-to-refresh behaviour. A down gesture seen in onInterceptTouchEvent sets
 * firstScroll, dragging and downScrollY. onScrollChanged reads those fields, and so does
 * XScrollView's onHeaderHeightChanged hook. An up or cancel in onTouchEvent clears dragging and
 * reports a direction worked out from downScrollY. XScrollView calls onHeaderShown just before the
 * header first grows.
 */
package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * An XScrollView that reports its scrolling to ObservableScrollViewCallbacks (the header's pulling
 * counts as scrolling too), and asks a RefreshTimeListener for the header's time text whenever the
 * header starts to show.
 */
public class ObservableXScrollView extends XScrollView {

    /** Fills the header's last-update text. */
    public interface RefreshTimeListener {
        void onRefreshTime(TextView textView);
    }

    private ObservableScrollViewCallbacks callbacks;
    private RefreshTimeListener refreshTimeListener;
    /**
     * True from a down gesture until the first scroll change that is reported; it is cleared only
     * when callbacks are set.
     */
    private boolean firstScroll;
    /**
     * Stays true from ACTION_DOWN until this view's onTouchEvent sees ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    private int downScrollY;

    public ObservableXScrollView(Context context) {
        super(context);
    }

    public ObservableXScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setRefreshTimeListener(RefreshTimeListener listener) {
        refreshTimeListener = listener;
    }

    @Override
    protected void onHeaderShown() {
        // headerHintTime is XScrollView's protected header time view, so the listener writes
        // straight into it.
        if (refreshTimeListener != null) refreshTimeListener.onRefreshTime(headerHintTime);
    }

    @Override
    protected void onHeaderHeightChanged() {
        // The header grows only while the scroll offset is 0, so this reports the current offset
        // with firstScroll false; callbacks still see the pull as movement.
        if (callbacks != null) callbacks.onScrollChanged(getScrollY(), false, dragging);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so XScrollView's auto-load check sees every scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
            firstScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Done here rather than in onTouchEvent because a down reaches onInterceptTouchEvent
            // even when a child goes on to take the touch.
            firstScroll = dragging = true;
            downScrollY = getScrollY();
            if (callbacks != null) callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Super runs first so XScrollView's release handling (header kept at its height or closed)
        // has finished before the offset is read.
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (callbacks != null) {
                int scrollY = getScrollY();
                // Compares the offset now with the one at the down, e.g. 100 then 250 gives UP,
                // 250 then 100 gives DOWN, and equal offsets give STOP.
                callbacks.onUpOrCancelMotionEvent(scrollY > downScrollY ? ScrollState.UP
                        : scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP);
            }
        }
        return handled;
    }
}
