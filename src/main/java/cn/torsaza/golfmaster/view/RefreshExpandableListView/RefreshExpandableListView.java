/*
 * Adds pull-to-refresh and load-more to the always-expanded list by handing its touches, scroll
 * computation and scroll positions to an XListViewPull. The public refresh calls are passed to
 * that helper unchanged. The view listens to its own scrolling, so an outside scroll listener is
 * held separately and called after the helper has seen the item count. Each touch reaches the
 * helper before the list handles it, and each computeScroll runs the helper's step before the
 * list's.
 */
package cn.torsaza.golfmaster.view.RefreshExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;

import cn.torsaza.golfmaster.view.XListViewPull;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;

/**
 * ExpandGroupExpandableListView with the pull-down refresh and load-more footer of XListView.
 */
public class RefreshExpandableListView extends ExpandGroupExpandableListView implements AbsListView.OnScrollListener {
    private XListViewPull mPull;
    private OnScrollListener mScrollListener;

    public RefreshExpandableListView(Context context) {
        super(context);
        init();
    }

    public RefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPull = new XListViewPull(this);
        // Goes through super, because the overridden setOnScrollListener only stores the outside
        // listener; the helper already exists here, so onScroll never finds it null.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer is set up before the list takes the adapter.
        mPull.initFooter();
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    /**
     * The last page has come: the footer says so and loads no more until stopLoadMore.
     */
    public void stopNoMore() {
        mPull.stopNoMore();
    }

    public void startRefresh() {
        mPull.startRefresh();
    }

    public void setXListViewListener(IXListViewListener l) {
        mPull.setXListViewListener(l);
    }

    public void setRefreshTimeListener(RefreshTimeListener l) {
        mPull.setRefreshTimeListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper's result is ignored; the list still handles every event, so normal scrolling
        // and clicks go on during a pull.
        mPull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        mPull.computeScroll();
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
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
        // Only the total item count reaches the helper.
        mPull.onScroll(totalItemCount);
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
