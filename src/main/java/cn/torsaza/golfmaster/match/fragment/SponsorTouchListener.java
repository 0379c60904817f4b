/*
 * Pauses sponsor auto-advance while a finger is down or moving. Any other action, such as up or
 * cancel, resumes it and zeroes the count.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸赞助商栏时暂停自动翻页，松开后重新计时
 */
class SponsorTouchListener implements View.OnTouchListener {

    private final SponsorsFragment fragment;

    SponsorTouchListener(SponsorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                fragment.isAutoPlaying = false;
                break;
            default:
                fragment.isAutoPlaying = true;
                fragment.counttime = 0;
                break;
        }
        // Returns false so the touch still reaches the pager and it can be swiped by hand.
        return false;
    }
}
