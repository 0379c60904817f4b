package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;

/**
 * ListView with pull-down refresh and pull-up (or tap) load more. The refresh header is list row 0
 * and the load-more footer the last row, so adapter positions start after the header.
 */
public class XListViewBase extends ListView implements AbsListView.OnScrollListener {
    /**
     * Owns the header, footer and pull state. Touch, scroll and computeScroll all pass through it.
     */
    protected XListViewPull mPull;
    // the list uses the scroll events itself and passes them on to this one.
    private OnScrollListener mScrollListener;

    public XListViewBase(Context context) {
        super(context);
        initWithContext();
    }

    public XListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext();
    }

    public XListViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext();
    }

    /**
     * Registers itself with super as the scroll listener. The overridden setOnScrollListener only
     * stores the caller's listener, so the list keeps receiving scroll events.
     */
    private void initWithContext() {
        mPull = new XListViewPull(this);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must come before super.setAdapter, because ListView before API 19 rejects a
        // footer added after the adapter.
        initFooter();
        super.setAdapter(adapter);
    }

    /**
     * Adds the load-more footer row, once; setAdapter does it too, so the footer stays the last
     * row.
     */
    public void initFooter() {
        mPull.initFooter();
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        mPull.setPullRefreshEnable(enable);
    }

    /**
     * enable or disable pull up load more feature. A disabled footer takes no height and ignores
     * taps.
     */
    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        mPull.stopRefresh();
    }

    /**
     * stop load more, reset footer view. This also clears a no-more or failed footer, so paging
     * can start again.
     */
    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    /**
     * Refreshes from code: the header opens in its loading state and the listener's onRefresh
     * runs, as after a pull. Nothing happens while a refresh is still running.
     */
    public void startRefresh() {
        mPull.startRefresh();
    }

    /**
     * Scrolls to the top and refreshes from there.
     */
    public void autoRefresh() {
        // Row 0 is the header, so this brings the header into view.
        setSelection(0);
        startRefresh();
    }

    /**
     * Asks the RefreshTimeListener to fill in the header's time line again.
     */
    public void updateRefreshTime() {
        mPull.updateRefreshTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pull sees every event first. super still scrolls the list and gives the return
        // value.
        mPull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // The pull takes its scroll step before the list's own step.
        mPull.computeScroll();
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored, not handed to super, so this class stays the registered listener. Null stops the
        // forwarding.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The pull sees the total first; it counts the header and footer rows.
        mPull.onScroll(totalItemCount);
        // send to user's listener
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mPull.setXListViewListener(l);
    }

    public void setRefreshTimeListener(RefreshTimeListener refreshTimeListener) {
        mPull.setRefreshTimeListener(refreshTimeListener);
    }
}
