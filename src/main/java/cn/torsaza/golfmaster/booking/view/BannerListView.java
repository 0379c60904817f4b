/*
 * A ListView whose first header is a resizable banner. Dragging down at the top grows the banner
 * by half the finger distance, and releasing past the banner height plus titleHeight starts a
 * refresh; otherwise the banner springs back. At the bottom, an upward drag grows the footer's
 * bottom margin, and releasing past 50px starts loading more. One Scroller animates both
 * spring-backs through computeScroll, with mScrollBack choosing header or footer. The view is its
 * own scroll listener: it tracks the item count and reports the banner's scroll offset to
 * OnHeaderScrollChangedListener, and addHeaderView(FrameLayout, int) must run before touch and
 * scroll handling, which read the banner and spacer views.
 */
package cn.torsaza.golfmaster.booking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.Space;

/**
 * 类似淘宝的广告的ListView 效果
 */
@SuppressLint("ClickableViewAccessibility")
public class BannerListView extends ListView implements
        AbsListView.OnScrollListener {
    /**
     * 48dp in pixels. It is the extra pull beyond the banner height that triggers a refresh, and
     * the extra height kept while refreshing; at density 3 it is 144px.
     */
    int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F,
            getResources().getDisplayMetrics());
    /**
     * Finger movement is divided by this before resizing, so a 100px drag changes the header or
     * footer by 50px.
     */
    private static final float OFFSET_RADIO = 2.0f;// support iOS like pull
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px
    // at bottom, trigger
    // load more.
    private float mLastY = -1; // save event y
    private Scroller mScroller; // used for scroll back

    // the interface to trigger refresh and load more.
    private IXListViewListener mListViewListener;

    private FrameLayout mHeaderView;
    private BannerListViewFooter mFooterView;
    /**
     * Zero-height spacer at the top of the banner frame; its height tracks how far the banner is
     * pulled past rest, 0 at rest and titleHeight while refreshing.
     */
    private Space mFakeHeader;

    private boolean mEnablePullLoad; // enable or disable load more.
    private boolean mPullRefreshing = false; // is refreashing.
    private boolean mPullLoading;

    /**
     * Resting banner height in pixels; every pull threshold and the scroll clamp are measured from
     * it.
     */
    private int mHeaderViewHeight; // header view height
    /**
     * Ensures the footer is added only on the first setAdapter call.
     */
    private boolean mIsFooterReady = false;

    private int mTotalItemCount;

    /**
     * Set in onScroll; the footer can be pulled only while it is true.
     */
    private boolean mIsfillscreen;
    private int scrollState;

    /**
     * Last clamped scroll value, compared with the next one so that unchanged values are not
     * reported outside a refresh.
     */
    private int mHeaderScroll;
    private OnHeaderScrollChangedListener mOnHeaderScrollChangedListener;

    public BannerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    public BannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public BannerListView(Context context) {
        super(context);
        initWithContext(context);
    }

    /**
     * Changes the thresholds only; the banner view keeps its current size until it is next
     * resized.
     */
    public void setmHeaderViewHeight(int mHeaderViewHeight) {
        this.mHeaderViewHeight = mHeaderViewHeight;
    }

    public int getmHeaderViewheight() {
        return mHeaderViewHeight;
    }

    private void initWithContext(Context context) {
        // The decelerating interpolator makes spring-backs slow down toward their end.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // the list handles its own scroll events.
        super.setOnScrollListener(this);
        mTouchSlop = ViewConfiguration.get(this.getContext())
                .getScaledTouchSlop();
        // The footer is created here but only added to the list in setAdapter.
        mFooterView = new BannerListViewFooter(context);
    }

    private int mTouchSlop;

    /**
     * The caller's banner goes into a new FrameLayout at a fixed height, with a zero-height spacer
     * added after it at top gravity. The wrapper, not the banner, becomes the list's header, and
     * the given height becomes mHeaderViewHeight.
     */
    public void addHeaderView(FrameLayout headerView, int headerViewHeight) {
        FrameLayout header = new FrameLayout(getContext());

        mHeaderView = headerView;
        FrameLayout.LayoutParams headerViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerViewHeight);
        header.addView(mHeaderView, headerViewLayoutParams);
        mHeaderViewHeight = headerViewHeight;

        mFakeHeader = new Space(getContext());
        FrameLayout.LayoutParams fakeHeaderLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP);
        mFakeHeader.setLayoutParams(fakeHeaderLayoutParams);


        header.addView(mFakeHeader);
        super.addHeaderView(header);
    }

    /**
     * Plain headers pass straight to ListView and take no part in the banner pull; final keeps
     * subclasses from changing that.
     */
    @Override
    public final void addHeaderView(View v) {
        super.addHeaderView(v);
    }

    private boolean isListViewEmpty = true;

    @Override
    public void setAdapter(ListAdapter adapter) {
        // True only for a null adapter; an adapter with no rows still counts as non-empty here.
        isListViewEmpty = (adapter == null);
        super.setAdapter(adapter);
        // The footer is hidden before it is added, so it shows only once a pull at the bottom
        // reveals it.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            mFooterView.hide();
            addFooterView(mFooterView);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        // Turning load-more on also clears a pending load so the next pull can start one; turning
        // it off leaves mPullLoading as it is.
        mEnablePullLoad = enable;
        if (mEnablePullLoad) {
            mPullLoading = false;
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // The reset runs on a later message of the looper of the thread that built the view,
        // rather than inside the caller.
        handler.sendEmptyMessage(0);
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Does nothing unless a load is running; otherwise the footer goes back to state 0 and is
        // hidden.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(0, true);
            mFooterView.hide();
        }
    }

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    /**
     * Holds SCROLLBACK_HEADER or SCROLLBACK_FOOTER and tells computeScroll whether the Scroller
     * drives the banner height or the footer margin.
     */
    private int mScrollBack;

    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only a running refresh is ended and its header sprung back; a message without one
            // just checks the footer.
            if (mPullRefreshing) {
                mPullRefreshing = false;
                resetHeaderHeight();

            }
            // The footer is hidden only when the adapter reports at least one item.
            if (getAdapter().getCount() != 0) {
                mFooterView.hide();
            }
        }

    };

    /**
     * 更新下拉高度
     *
     * @param delta the changed height
     */
    private void updateHeaderHeight(float delta) {
        // Growth stops once newHeight reaches 4/3 of rest and either the banner is at least half
        // the view width or newHeight reaches three times rest. With rest 300 and width 1080 it
        // stops at 900, and with rest 600 at 800; the early return keeps the last size.
        int deltaValue = (int) delta;
        int newHeight = deltaValue + this.getVisiableHeight();

        if (newHeight >= mHeaderViewHeight * 4 / 3
                && (mHeaderViewHeight * 2 >= getWidth() || newHeight >= mHeaderViewHeight * 3)) {
            return;
        }

        // Pulling back to or below rest clamps the banner to rest and empties the spacer.
        if (newHeight <= mHeaderViewHeight) {
            setVisiableHeight(mHeaderViewHeight);
            setFaceViewHeight(0);
        } else {
            // While the first row is still partly above the top, a downward drag is left to the
            // ListView so that row scrolls in first.
            if (delta > 0 && getChildAt(0).getTop() < 0) {
                return;
            }

            // Keeps the list pinned to its first row while the banner grows; the spacer grows by
            // the same delta, so it tracks the distance beyond rest.
            setSelection(0);
            setVisiableHeight(newHeight);
            setFaceViewHeight(deltaValue + getFaceViewHeight());
        }
    }


    /**
     * 还原头部
     */
    public void resetHeaderHeight() {
        int height = getVisiableHeight();
        if (height == 0) // not visible.
            return;

        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }

        int finalHeight = mHeaderViewHeight;
        boolean state = mPullRefreshing;
        mScrollBack = SCROLLBACK_HEADER;

        View firstItemView = getChildAt(0);
        // If the first row is scrolled more than titleHeight off the top, the banner snaps to rest
        // at once. Otherwise it animates there over 400ms, e.g. from 500 to rest 300 as
        // startScroll(0, 500, 0, -200, 400).
        if (firstItemView != null && firstItemView.getTop() <= -titleHeight) {
            setVisiableHeight(mHeaderViewHeight);
        } else {
            mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
            invalidate();
        }

        // The spacer drops to 0 at once rather than following the animation.
        setFaceViewHeight(0);
    }

    /**
     * 滚到顶部
     */
    public void refreshHeaderHeight() {
        // Works like resetHeaderHeight, but the target is rest plus titleHeight, e.g. 300 + 144 =
        // 444, and the spacer is set to titleHeight. It snaps at once when the first row's top is
        // at or above 0.
        int height = getVisiableHeight();
        if (height == 0) // not visible.
            return;

        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }

        int finalHeight = mHeaderViewHeight + titleHeight;
        mScrollBack = SCROLLBACK_HEADER;

        final View firstItemView = getChildAt(0);
        if (firstItemView != null && firstItemView.getTop() <= 0) {
            setVisiableHeight(finalHeight);
        } else {
            mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
            invalidate();
        }

        setFaceViewHeight(titleHeight);
    }

    private void updateFooterHeight(float delta) {
        // The new margin is applied even while loading; only the footer state (1 past 50px, else
        // 0) is frozen while loading or when load-more is off.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
                // more.
                mFooterView
                        .setState(1, true);
            } else {
                mFooterView
                        .setState(0, true);
            }
        }
        mFooterView.setBottomMargin(height);
        // update bottomMargin
        setSelection(mTotalItemCount - 1);
    }

    private void resetFooterHeight() {
        // Animates a positive bottom margin back to 0; a margin of 0 or less is left alone.
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Only switches the footer to state 2. onLoadMore is not called here; the footer holds the
     * listener set through setXListViewListener.
     */
    public void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(2, true);
    }

    /**
     * Tracks the raw Y between moves. If no DOWN reached this view, the first event seeds mLastY
     * so the first delta is 0, and UP sets it back to -1 for the next gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) { // 点下去的初始位置
            mLastY = ev.getRawY();//本次操作点击的绝对位置
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;//移动的实际位置
                mLastY = ev.getRawY();
                // At the top, the banner is resized only when the spacer is already open or the
                // finger moves down; otherwise the ListView scrolls alone.
                if (getFirstVisiblePosition() == 0) {
                    if (getChildAt(0) != null && (getFaceViewHeight() > 0 || (deltaY > 0))) {
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }

                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // At the bottom, the footer is pulled only when the rows fill the screen, and
                    // only if its margin is already open or the finger moves up more than 5px.
                    // -deltaY turns an upward drag into growth.
                    if ((mFooterView.getBottomMargin() > 0 || (deltaY < 0 && Math.abs(deltaY) > 5)) && mIsfillscreen) {
                        if (mEnablePullLoad) {
                            mFooterView.show();
                            updateFooterHeight(-deltaY / OFFSET_RADIO);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                mLastY = -1; // reset

                if (getFirstVisiblePosition() == 0) {

                    // On release, a stretched banner either starts a refresh or springs back. With
                    // rest 300 and titleHeight 144, a release at 470 refreshes and one at 400
                    // resets.
                    if (getVisiableHeight() > mHeaderViewHeight) {
                        if (getVisiableHeight() >= mHeaderViewHeight + titleHeight) {
                            startRefresh();
                            refreshHeaderHeight();
                        } else {
                            resetHeaderHeight();
                        }
                    }
                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // invoke load more.
                    if (mEnablePullLoad
                            && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
            default:
                break;
        }
        // The event still goes to ListView, so normal scrolling runs alongside the resize.
        return super.onTouchEvent(ev);
    }

    public void startRefresh() {
        // Repeated calls during a refresh are ignored, and the listener is optional.
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    public void firstRefresh() {
        // Starts a refresh without a gesture by opening the banner straight to rest plus
        // titleHeight.
        setSelection(0);
        setVisiableHeight(mHeaderViewHeight + titleHeight);
        startRefresh();
    }

    @Override
    public void computeScroll() {
        // On each frame while the Scroller runs, its current Y becomes the banner height or the
        // footer margin, and another frame is requested until it finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Outside scroll listeners are dropped, so this view, registered through super in
     * initWithContext, is the only one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        scrollState = arg1;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Saved for the bottom checks in onTouchEvent and updateFooterHeight.
        mTotalItemCount = totalItemCount;
        // && binds before ||, so the list fills the screen when rows outnumber the visible ones,
        // or while loading with any rows.
        mIsfillscreen = visibleItemCount < totalItemCount
                || mPullLoading && totalItemCount != 0;// 只有记录够填满整个可视界面，或者加载时

        // With a null adapter, the banner is reported as unscrolled.
        if (isListViewEmpty) {
            scrollHeaderTo(0, firstVisibleItem);
        } else {
            View v = view.getChildAt(0);
            // While position 0, the banner frame, is visible, its top (0 or negative) is the
            // scroll offset; past it, the banner counts as fully scrolled away.
            scrollHeaderTo(
                    firstVisibleItem == 0 ? v.getTop()
                            : -mHeaderViewHeight, firstVisibleItem);
        }
    }

    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);

    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The footer gets the same listener so it can report load-more itself.
     */
    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
        mFooterView.setListener(mListViewListener);

    }

    /**
     * 获取头部
     */
    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setOnHeaderScrollChangedListener(OnHeaderScrollChangedListener mOnHeaderScrollChangedListener) {
        this.mOnHeaderScrollChangedListener = mOnHeaderScrollChangedListener;
    }

    private void notifyOnHeaderScrollChangeListener(float cur, int max, int min) {
        if (mOnHeaderScrollChangedListener != null) {
            mOnHeaderScrollChangedListener.onHeaderScrollChanged(cur, max, min);
        }
    }

    /**
     * Clamps to [-mHeaderViewHeight, 0]; with rest 300, -450 becomes -300 and 20 becomes 0.
     * Outside a refresh, only changed values are stored and reported; during a refresh every call
     * is reported and mHeaderScroll is left alone. The listener gets firstPos as progress and the
     * hidden distance as a positive number.
     */
    public synchronized void scrollHeaderTo(int scroll, int firstPos) {
        scroll = Math.min(Math.max(scroll, -mHeaderViewHeight), 0);
        if (!mPullRefreshing) {
            int prevHeaderScroll = mHeaderScroll;
            mHeaderScroll = scroll;
            if (prevHeaderScroll != scroll) {
                notifyOnHeaderScrollChangeListener(firstPos, mHeaderViewHeight, -scroll);
            }
        } else {
            notifyOnHeaderScrollChangeListener(firstPos, mHeaderViewHeight, -scroll);
        }
    }

    /**
     * Negative heights become 0, and without a banner this does nothing. Otherwise it resizes the
     * banner inside its wrapper frame, which the list lays out again.
     */
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;

        if (mHeaderView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeaderView
                    .getLayoutParams();
            lp.height = height;
            mHeaderView.setLayoutParams(lp);
        }
    }

    /**
     * Negative heights become 0; the spacer must already exist from addHeaderView.
     */
    public void setFaceViewHeight(int height) {
        if (height < 0)
            height = 0;
        FrameLayout.LayoutParams fakeHeaderLayoutParams = (FrameLayout.LayoutParams) mFakeHeader.getLayoutParams();
        fakeHeaderLayoutParams.height = height;
        mFakeHeader.setLayoutParams(fakeHeaderLayoutParams);
    }

    /**
     * get mHeaderView current visible height.
     */
    public int getVisiableHeight() {
        // Returns the height from the last layout pass, so a size just set through
        // setVisiableHeight shows up here only after layout.
        return mHeaderView.getHeight();
    }

    public int getFaceViewHeight() {
        return mFakeHeader.getHeight();
    }

    public interface OnHeaderScrollChangedListener {
        /**
         * scroll is the banner's hidden distance in pixels, from 0 up to height.
         */
        void onHeaderScrollChanged(float progress, int height, int scroll);
    }
}
