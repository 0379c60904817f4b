package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off (setScanScroll(false)); pages then change only from
 * code, e.g. from a tab bar.
 */
public class SpreadStillViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public SpreadStillViewPager(Context context) {
        super(context);
    }

    public SpreadStillViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, children get every touch and drags never move pages. setCurrentItem still
        // changes pages.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
