/*
 * Scroller whose scrolls all last mDuration milliseconds; any duration passed in is ignored.
 */
package cn.torsaza.golfmaster.match.beans;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 翻页用的 Scroller：每次翻页都用 mDuration 毫秒，不按距离计算
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Default is 1500 ms; setmDuration changes it for the next scroll.
     */
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped, so even a short move takes the fixed time.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }
}
