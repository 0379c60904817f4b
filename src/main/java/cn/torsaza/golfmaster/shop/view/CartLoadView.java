/*
 * A LoadView variant that adds a centred spinning icon and shows it only for the
 * transparent_loading status. setStatus first adjusts the background, spinner visibility and
 * animation through refresh, then hands the status on to LoadView.
 */
package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.view.LoadView;

public class CartLoadView extends LoadView {
    private RotateAnimation rotateAni;
    private View progress;

    public CartLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor construction stops here, so progress and rotateAni stay null.
        if (isInEditMode()) {
            return;
        }
        progress = LayoutInflater.from(context).inflate(R.layout.load_view, null);
        View iv = progress.findViewById(R.id.icon_dialog);

        // One full turn about the icon's own centre every 1000 ms, linear and repeating forever,
        // so the spin has no visible start or end.
        rotateAni = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotateAni.setDuration(1000);
        rotateAni.setRepeatCount(RotateAnimation.INFINITE);
        rotateAni.setInterpolator(new LinearInterpolator());
        rotateAni.setFillAfter(true);
        rotateAni.setRepeatMode(Animation.RESTART);
        iv.setAnimation(rotateAni);
        addView(progress);
    }

    public CartLoadView(Context context) {
        this(context, null);
    }

    @Override
    public void setStatus(Status status) {
        refresh(status);
        super.setStatus(status);
    }

    private void refresh(Status status) {
        switch (status) {
            case transparent_loading:
                setBackgroundResource(R.color.transparent);
                progress.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                rotateAni.start();
                break;
            // Every other status gets the C12 background, stops the spin and removes the spinner
            // from layout; this branch leaves the view's own visibility as it was.
            default:
                setBackgroundResource(R.color.C12);
                rotateAni.cancel();
                progress.setVisibility(View.GONE);
                break;
        }
    }
}
