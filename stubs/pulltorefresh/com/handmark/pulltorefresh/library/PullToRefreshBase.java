/*
 * Replacement for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library, which
 * no registry serves), written from this app's calls, with the OnRefreshCompleteListener its version
 * has. Real work on Android's views: a view that can be pulled past its start or end; pulling shows a
 * label, and letting go past the label's size reports onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's base, this one has only a text label in each end frame, with no image,
 * progress indicator or refreshing state. Pulling past a label's 60 dp size and letting go reports
 * onRefreshComplete to the listener, and the view springs back at once.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled; set in code or with the layout attribute ptrMode. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * onStartEvent when a pull begins, onPullEvent while it is short of the label's size,
     * onReleaseEvent once letting go would count, onRefreshComplete when let go there. Each gets
     * the label.
     */
    public interface OnRefreshCompleteListener {
        void onRefreshComplete();

        void onStartEvent(TextView textView);

        void onPullEvent(TextView textView);

        void onReleaseEvent(TextView textView);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final FrameLayout headerFrame;
    private final FrameLayout footerFrame;
    private final TextView headerLabel;
    private final TextView footerLabel;
    private final int labelSize;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private String pullLabel;
    private String releaseLabel;
    private OnRefreshCompleteListener listener;

    private boolean dragging;
    private boolean pullingStart;
    private boolean overReleasePoint;
    private float initialMotion, initialOther, lastMotion;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullOrientation());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        labelSize = (int) (60 * getResources().getDisplayMetrics().density);
        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
        a.recycle();

        headerFrame = new FrameLayout(context);
        headerLabel = addLabel(headerFrame);
        footerFrame = new FrameLayout(context);
        footerLabel = addLabel(footerFrame);
        refreshableView = createRefreshableView(context, attrs);

        boolean vertical = getPullOrientation() == VERTICAL;
        super.addView(headerFrame, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, labelSize)
                : new LayoutParams(labelSize, LayoutParams.MATCH_PARENT));
        super.addView(refreshableView, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        super.addView(footerFrame, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, labelSize)
                : new LayoutParams(labelSize, LayoutParams.MATCH_PARENT));
        // the labels sit just outside the visible area
        if (vertical) {
            setPadding(0, -labelSize, 0, -labelSize);
        } else {
            setPadding(-labelSize, 0, -labelSize, 0);
        }
    }

    /** The label sits in a layout of its own inside a fixed frame, so hiding that layout keeps the frame's size. */
    private TextView addLabel(FrameLayout frame) {
        LinearLayout inner = new LinearLayout(getContext());
        inner.setGravity(Gravity.CENTER);
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(pullLabel);
        inner.addView(label);
        frame.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract int getPullOrientation();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    /** Children given in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label == null ? null : label.toString();
        if (!overReleasePoint) {
            headerLabel.setText(pullLabel);
            footerLabel.setText(pullLabel);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label == null ? null : label.toString();
        if (overReleasePoint) {
            headerLabel.setText(releaseLabel);
            footerLabel.setText(releaseLabel);
        }
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        this.listener = listener;
    }

    private float along(MotionEvent ev) {
        return getPullOrientation() == VERTICAL ? ev.getY() : ev.getX();
    }

    private float across(MotionEvent ev) {
        return getPullOrientation() == VERTICAL ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = along(ev);
                initialOther = across(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) return true;
                float diff = along(ev) - lastMotion;
                float other = Math.abs(across(ev) - initialOther);
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > other) {
                    if (diff > 0 && mode.permitsStart() && isReadyForPullStart()) {
                        startDrag(true, ev);
                    } else if (diff < 0 && mode.permitsEnd() && isReadyForPullEnd()) {
                        startDrag(false, ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startDrag(boolean fromStart, MotionEvent ev) {
        dragging = true;
        pullingStart = fromStart;
        overReleasePoint = false;
        initialMotion = lastMotion = along(ev);
        TextView label = fromStart ? headerLabel : footerLabel;
        label.setText(pullLabel);
        if (listener != null) {
            listener.onStartEvent(label);
            listener.onPullEvent(label);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                lastMotion = along(ev);
                float pulled = (lastMotion - initialMotion) / FRICTION;
                int distance = pullingStart ? (int) Math.max(0, pulled) : (int) Math.max(0, -pulled);
                int offset = pullingStart ? -distance : distance;
                if (getPullOrientation() == VERTICAL) {
                    scrollTo(0, offset);
                } else {
                    scrollTo(offset, 0);
                }
                TextView label = pullingStart ? headerLabel : footerLabel;
                boolean over = distance >= labelSize;
                if (over != overReleasePoint) {
                    overReleasePoint = over;
                    label.setText(over ? releaseLabel : pullLabel);
                    if (listener != null) {
                        if (over) listener.onReleaseEvent(label);
                        else listener.onPullEvent(label);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // The view jumps straight back with no smooth scroll. Unlike the library, where a
                // release past the threshold stays in a refreshing state until onRefreshComplete()
                // is called on the view, nothing here waits for the app.
                scrollTo(0, 0);
                if (overReleasePoint) {
                    overReleasePoint = false;
                    if (listener != null) listener.onRefreshComplete();
                }
                return true;
        }
        return false;
    }
}
