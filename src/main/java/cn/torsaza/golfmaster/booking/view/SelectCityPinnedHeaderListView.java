/*
 * Turns a plain ListView into an indexed list by keeping three extra views outside its children: a
 * pinned section header, an index bar on the right edge and a centred preview. Each one is
 * measured in onMeasure, placed in onLayout and painted over the rows in dispatchDraw.
 * configureHeaderView asks the adapter how the header should look for the first visible row.
 * Touches at or right of the index bar go to the bar, and filterList jumps the list and fills the
 * preview.
 */
package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.booking.listener.IIndexBarFilter;
import cn.torsaza.golfmaster.booking.listener.IPinnedHeader;

/**
 * The city list: the header of the section on top stays pinned while the list scrolls, an index
 * bar at the right jumps to a section, and a preview in the middle shows the section being picked.
 * The adapter must be an {@link IPinnedHeader}; its positions leave out the list's header views.
 */
public class SelectCityPinnedHeaderListView extends ListView implements IIndexBarFilter {

    private IPinnedHeader mAdapter;
    private View mHeaderView;
    /**
     * Set by configureHeaderView; dispatchDraw paints the header only while this is true.
     */
    private boolean mHeaderVisible;
    private int mHeaderViewWidth, mHeaderViewHeight;
    private View mIndexBarView;
    private View mPreviewView;
    /**
     * Turned on by filterList, and off when a touch on the bar ends or a touch lands elsewhere.
     */
    private boolean mShowPreview;

    public SelectCityPinnedHeaderListView(Context context) {
        super(context);
    }

    public SelectCityPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectCityPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View headerView) {
        mHeaderView = headerView;
        if (mHeaderView != null) {
            // A fading edge would show through the pinned header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setIndexBarView(View indexBarView) {
        mIndexBarView = indexBarView;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        mPreviewView = previewView;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that is not an IPinnedHeader leaves this null, which makes
        // configureHeaderView return at once, so no header is pinned.
        mAdapter = adapter instanceof IPinnedHeader ? (IPinnedHeader) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The extra views are not children of the list, so the list's own measure pass skips
            // them; each is measured here against the list's specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
        if (mIndexBarView != null) {
            measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mPreviewView != null) {
            measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Refreshes the header's content and position for the row now on top after every
            // layout.
            configureHeaderView(getFirstVisiblePosition());
        }
        if (mIndexBarView != null) {
            int width = mIndexBarView.getMeasuredWidth();
            mIndexBarView.layout(getMeasuredWidth() - width, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        if (mPreviewView != null) {
            int left = (getMeasuredWidth() - mPreviewView.getMeasuredWidth()) / 2;
            int top = (getMeasuredHeight() - mPreviewView.getMeasuredHeight()) / 2;
            mPreviewView.layout(left, top, left + mPreviewView.getMeasuredWidth(), top + mPreviewView.getMeasuredHeight());
        }
    }

    /**
     * Places the pinned header for the first visible row (a list position, header views included):
     * hidden over the list's own headers, pushed up by the next section's header as it arrives.
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        // Turns a list position into an adapter position. getAdapter returns the wrapping adapter
        // when header or footer views exist, so its count includes them: with 2 headers, no
        // footers and 30 items the count is 32, position 1 gives -1 and hides the header, and
        // position 5 gives item 3.
        int itemPosition = position - getHeaderViewsCount();
        if (itemPosition < 0 || getAdapter() == null || itemPosition >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            mHeaderVisible = false;
            return;
        }
        switch (mAdapter.getPinnedHeaderState(itemPosition)) {
            case IPinnedHeader.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case IPinnedHeader.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, itemPosition);
                // Moves the header back to the top only when it has been pushed, which spares a
                // layout on every call.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderVisible = true;
                break;
            case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                // While the first row's bottom is above the header's height, the header slides up
                // by the difference: height 40 and bottom 25 place it at -15. Otherwise it sits at
                // 0.
                int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
                mAdapter.configurePinnedHeader(mHeaderView, itemPosition);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so the extra views lie on top of them, and the preview lies over
        // the index bar.
        super.dispatchDraw(canvas);
        long time = getDrawingTime();
        if (mHeaderView != null && mHeaderVisible) {
            drawChild(canvas, mHeaderView, time);
        }
        if (mIndexBarView != null) {
            drawChild(canvas, mIndexBarView, time);
        }
        if (mPreviewView != null && mShowPreview) {
            drawChild(canvas, mPreviewView, time);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch at or right of the bar's left edge is taken from the rows, so they never see
        // it.
        if (mIndexBarView != null && ev.getX() >= mIndexBarView.getLeft()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is given to the bar first, in the list's coordinates. The list keeps the
        // event if the bar used it or if it lies over the bar, and hides the preview when that
        // touch ends.
        if (mIndexBarView != null && (mIndexBarView.onTouchEvent(ev) || ev.getX() >= mIndexBarView.getLeft())) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mShowPreview = false;
                invalidate();
            }
            return true;
        }
        mShowPreview = false;
        return super.onTouchEvent(ev);
    }

    /**
     * Jumps to the section starting at the adapter position pos and shows its name in the preview.
     */
    @Override
    public void filterList(float ratio, int pos, String index) {
        if (mPreviewView instanceof TextView) {
            ((TextView) mPreviewView).setText(index);
            mShowPreview = index != null;
        }
        // pos leaves out the list's header views, so they are added back for setSelection.
        setSelection(pos + getHeaderViewsCount());
        invalidate();
    }
}
