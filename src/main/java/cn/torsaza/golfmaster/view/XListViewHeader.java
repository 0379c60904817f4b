/*
 * Draws the refresh row at the top of the list and shows the pull as its height: setVisiableHeight
 * sizes an inner container that starts at 0, and setState swaps arrow and spinner, turns the arrow
 * with short rotations and changes the hint. The caller drives both from touch moves and from a
 * Scroller on release, and reads the height back through getVisiableHeight; getTimeTextView hands
 * out the time line so another object can write it.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

/**
 * The pull-to-refresh header of XListViewBase: an arrow, a hint and the last update time. Its
 * visible height is the pull distance; 0 hides it.
 */
class XListViewHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout mContainer;
    private final ImageView mArrowImageView;
    private final ProgressBar mProgressBar;
    private final TextView mHintTextView;
    private final TextView mTimeTextView;
    private final Animation mRotateUpAnim;
    private final Animation mRotateDownAnim;
    private int mState = STATE_NORMAL;

    XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The content keeps its full height and sits at the bottom, so a short header shows its
        // lower part first.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Height 0 keeps the header collapsed until a pull sets a height.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        // These lookups run after addView, so searching this view finds the views inside the
        // inflated container.
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(180);
        // Fill-after keeps the arrow turned when the 180 ms rotation ends, so a ready arrow stays
        // pointing up until the next animation or clearAnimation.
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(180);
        mRotateDownAnim.setFillAfter(true);
    }

    void setState(int state) {
        // Returning on an unchanged state keeps the arrow from restarting its rotation on every
        // move event that leaves the state as it was.
        if (state == mState) return;
        if (state == STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // Only coming back from ready plays the turn back down; coming from refreshing,
                // the arrow was cleared and hidden, so it just shows unrotated.
                if (mState == STATE_READY) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                } else {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(mRotateUpAnim);
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        mState = state;
    }

    int getState() {
        return mState;
    }

    void setVisiableHeight(int height) {
        // Negative heights clamp to 0, so a scroll back or an upward pull never shrinks the row
        // below closed.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * The height last set, not the laid-out one, so it is right before the next layout pass.
     */
    int getVisiableHeight() {
        return mContainer.getLayoutParams().height;
    }

    /**
     * Shows or hides the arrow, hint and time while keeping the header row itself.
     */
    void setContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the container's height, so a pull still opens an empty
        // gap.
        mContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    TextView getTimeTextView() {
        return mTimeTextView;
    }
}
