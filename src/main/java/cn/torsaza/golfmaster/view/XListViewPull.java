package cn.torsaza.golfmaster.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;

/**
 * Pull-down refresh and pull-up (or tap) load more for a ListView: the list passes on its
 * touches, scrolls and computeScroll. The refresh header is the list's row 0 and the load-more
 * footer its last row. XListViewBase and RefreshExpandableListView use it.
 */
public class XListViewPull {
    /**
     * Finger travel is divided by 1.8. A 90 px drag moves the header or footer 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    private static final int SCROLL_DURATION = 400; // scroll back duration
    /**
     * Compared with the footer margin, which is already divided by OFFSET_RADIO, so the finger
     * must travel over 90 px.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px at bottom, trigger load more.
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private final ListView mListView;
    private float mLastY = -1; // save event y
    private final Scroller mScroller; // used for scroll back
    /**
     * Which view computeScroll drives. Header and footer share one Scroller, so starting one
     * scroll-back replaces the other.
     */
    private int mScrollBack;

    // the interface to trigger refresh and load more.
    private IXListViewListener mListViewListener;
    private RefreshTimeListener mRefreshTimeListener;

    private final XListViewHeader mHeaderView;
    private final int mHeaderViewHeight; // header view height
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false; // is refreashing.

    private final XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Includes header and footer rows, the same numbering getLastVisiblePosition uses.
     */
    private int mTotalItemCount;

    public XListViewPull(ListView listView) {
        mListView = listView;
        mScroller = new Scroller(listView.getContext(), new DecelerateInterpolator());

        mHeaderView = new XListViewHeader(listView.getContext());
        // A pull must go past this height to arm a refresh, and a running refresh holds the header
        // at it.
        mHeaderViewHeight = listView.getResources().getDimensionPixelSize(R.dimen.header_height);
        listView.addHeaderView(mHeaderView);

        mFooterView = new XListViewFooter(listView.getContext());
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer starts hidden. setPullLoadEnable(true) shows it.
        mFooterView.hide();
    }

    /**
     * Adds the load-more footer row, once; before the adapter is set, so it stays the last row.
     */
    public void initFooter() {
        // The guard keeps a second call from adding the footer row twice.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            mListView.addFooterView(mFooterView);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // When disabled, the header row stays but its content is hidden.
        mHeaderView.setContentVisible(enable);
    }

    /**
     * A disabled footer takes no height and ignores taps.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
        } else {
            // Enabling clears any load still flagged as running, so it cannot block the next one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            // The flag is cleared first. Otherwise resetHeaderHeight would hold the header open
            // instead of closing it.
            resetHeaderHeight();
        }
    }

    /**
     * Also clears a no-more or failed footer, so paging can start again.
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
    }

    /**
     * The last page has come: the footer says so and loads no more until stopLoadMore.
     */
    public void stopNoMore() {
        mPullLoading = false;
        mFooterView.setState(XListViewFooter.STATE_NO_MORE);
    }

    /**
     * A page failed: the footer says so, and a tap or pull tries again.
     */
    public void stopLoadMoreNetwork() {
        mPullLoading = false;
        mFooterView.setState(XListViewFooter.STATE_NETWORK_ERROR);
    }

    /**
     * The header opens in its loading state and onRefresh runs, as after a pull. Nothing happens
     * while a refresh is still running.
     */
    public void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        // With pull refresh disabled, onRefresh still runs and the flag is still set, but the
        // header stays closed.
        if (mEnablePullRefresh) {
            updateRefreshTime();
            mHeaderView.setVisiableHeight(mHeaderViewHeight);
            mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        }
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // The no-more state blocks loading. The network-error state does not, so a tap retries.
        if (!mEnablePullLoad || mPullLoading || mFooterView.getState() == XListViewFooter.STATE_NO_MORE) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * Asks the RefreshTimeListener to fill in the header's time line again.
     */
    public void updateRefreshTime() {
        if (mRefreshTimeListener != null) {
            mRefreshTimeListener.onRefreshTime(mHeaderView.getTimeTextView());
        }
    }

    private void updateHeaderHeight(float delta) {
        // The time line is refilled each time the header starts to open from 0.
        if (mHeaderView.getVisiableHeight() == 0 && delta > 0) {
            updateRefreshTime();
        }
        // The cast truncates toward zero. A 1 px move becomes 0.55 after damping and adds nothing.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Released beyond the full header height means refresh.
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the header row in view while it is being pulled.
        mListView.setSelection(0); // scroll to top each time
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // While refreshing the header stays open at its full height.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // Scrolls from the current height to the target. From 300 to a 180 header, that is -120
        // over 400 ms.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        mListView.invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Pulling up adds to the bottom margin, which is what lifts the footer.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading && mFooterView.getState() != XListViewFooter.STATE_NO_MORE) {
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        // A result below 0 is ignored by setBottomMargin, so the margin stays where it was.
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // The footer always scrolls back to a margin of 0.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            mListView.invalidate();
        }
    }

    public void onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN may not arrive here, so the first event of a gesture seeds mLastY.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Screen coordinates, so the delta is measured against the screen, not the list.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // For a list short enough to show its first and last rows at once, the header
                // takes the move.
                if (mEnablePullRefresh && mListView.getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && mListView.getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1; // reset
                // Both this check and the footer check can run on the same release.
                if (mListView.getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        // The flag and state are set before onRefresh, so a stopRefresh called
                        // inside the callback takes effect.
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Once a refresh has started, this settles the header at its full height
                    // rather than closing it.
                    resetHeaderHeight();
                }
                if (mListView.getLastVisiblePosition() == mTotalItemCount - 1) {
                    // invoke load more.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the scroll-back animation of the header height or the footer margin.
     */
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each step sets the animated value directly. Header and footer never animate
            // together.
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Invalidating again keeps computeScroll called until the scroller finishes.
            mListView.postInvalidate();
        }
    }

    /**
     * Feed this from the list's OnScrollListener. The footer checks compare against totalItemCount
     * - 1.
     */
    public void onScroll(int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setRefreshTimeListener(RefreshTimeListener refreshTimeListener) {
        mRefreshTimeListener = refreshTimeListener;
    }
}
