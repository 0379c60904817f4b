package cn.torsaza.golfmaster.view.listener;

import android.view.View;

/**
 * A scroll view scrolled from (oldx, oldy) to (left, top).
 */
public interface ScrollViewListener {
    /**
     * Values are scroll offsets in pixels.
     */
    void onScrollChanged(View view, int left, int top, int oldx, int oldy);
}
