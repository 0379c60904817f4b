/*
 * Makes a ViewPager page vertically. Touch coordinates are swapped and scaled before the base
 * class sees them, so vertical drags read as horizontal swipes. A page transformer cancels each
 * page's horizontal offset and moves the page vertically instead.
 */
package cn.torsaza.golfmaster.match.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager：触摸的横纵坐标对调，页面按纵向位移摆放
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 抵消横向的移动，换成纵向
                page.setTranslationX(page.getWidth() * -position);
                // A position of 1 (the next page) shifts it one full height down, for example 800
                // px on an 800 px page.
                page.setTranslationY(page.getHeight() * position);
            }
        });
        // Turns off the edge glow, which would otherwise follow the horizontal axis the base class
        // believes it is using.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Swaps and scales across the aspect ratio. On a 1000x2000 view, the point (500, 1000)
        // becomes (500, 1000): x = 1000/2000*1000 and y = 500/1000*2000.
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates. This matters because the same
        // event object goes on to the children when it is not intercepted.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
