/*
 * A ViewPager that ignores touches while GraffitiBean.viewPagerCanScroll is false, leaving them to
 * the drawing view beneath.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.torsaza.golfmaster.teaching.bean.GraffitiBean;

/**
 * 涂鸦时不能翻页（GraffitiBean.viewPagerCanScroll 为 false），手指留给画笔
 */
public class DrawStillViewPager extends ViewPager {

    public DrawStillViewPager(Context context) {
        super(context);
    }

    public DrawStillViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when the flag is false the base pager never sees the event, so it cannot
        // start a swipe.
        return GraffitiBean.viewPagerCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same rule for direct touches, so a swipe that already started also stops once the flag
        // turns false.
        return GraffitiBean.viewPagerCanScroll && super.onTouchEvent(ev);
    }
}
