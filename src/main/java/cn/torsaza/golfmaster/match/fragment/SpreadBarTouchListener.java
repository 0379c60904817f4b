/*
 * Marks the poster bar as touched while a finger is down or moving. Any other action, such as up
 * or cancel, clears the mark and zeroes the auto-advance count.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸海报时暂停自动翻页，松开后重新计时
 */
class SpreadBarTouchListener implements View.OnTouchListener {

    private final MatchListFragment fragment;

    SpreadBarTouchListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                fragment.intouch = true;
                break;
            default:
                fragment.intouch = false;
                fragment.counttime = 0;
                break;
        }
        // Returns false so the touch still reaches the bar and it can be swiped by hand.
        return false;
    }
}
