/*
 * Plays a one-shot property animation on a view through a single AnimatorSet held by this helper,
 * cancelling the set it started last before building a new one, so two animations from the same
 * helper never overlap.
 */
package cn.torsaza.golfmaster.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 给控件（如头像）播放一次属性动画，新的动画开始前停掉上一个
 */
public class AnimatorHelper {

    private long duration = 500;

    private AnimatorSet animator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startAnimation(View view, AnimationType type) {
        if (animator != null) {
            animator.cancel();
        }
        animator = new AnimatorSet();
        switch (type) {
            case SCALE:
                animator.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f));
                animator.setInterpolator(new OvershootInterpolator());
                break;
        }
        // Duration is applied at each start, so a later setDuration only affects the next
        // animation.
        animator.setDuration(duration);
        animator.start();
    }
}
