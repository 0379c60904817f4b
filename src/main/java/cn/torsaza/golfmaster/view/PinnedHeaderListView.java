/*
 * Pins the current section header at the top of a ListView by feeding scroll positions to a
 * PinnedHeaderHelper and drawing its header after the rows. The view listens to its own scrolling.
 * A listener set from outside is stored and gets each callback after the helper has updated.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a sectioned adapter (PinnedSectionedHeaderAdapter) whose current section header
 * stays pinned at the top.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private PinnedHeaderHelper mPinned;
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPinned = new PinnedHeaderHelper(this);
        // Registers through super, because the overridden setOnScrollListener only stores the
        // outside listener. Registering after the helper exists means onScroll never meets a null
        // mPinned.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The helper drops its old header and section before the list takes the new adapter.
        mPinned.setAdapter(adapter);
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mPinned.onScroll(firstVisibleItem, visibleItemCount);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the pinned header lies over the rows scrolling beneath it.
        mPinned.draw(canvas);
    }
}
