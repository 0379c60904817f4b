package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrara.pulltorefresh.R;

/**
 * A ScrollView whose content is given with setView, with a header that is pulled down to refresh and
 * a footer that loads more (on a tap, or by itself at the bottom when auto load is on).
 * The layouts, ids and texts are this library's (com.telrara.pulltorefresh.R); its art is the app's.
 */
public class XScrollView extends ScrollView {

    /** Told when the header is let go past its height, and when more is to be loaded. */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The header's height grows by the finger's travel divided by this. */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout headerLayout;
    private final LinearLayout contentLayout;
    private final View footerView;
    private final ImageView headerArrow;
    private final ProgressBar headerProgressBar;
    private final TextView headerHintText;
    protected final TextView headerHintTime;
    private final ProgressBar footerProgressBar;
    private final TextView footerHintText;
    private final int headerContentHeight;
    private final int touchSlop;

    private IXScrollViewListener listener;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean enableAutoLoad;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private boolean noMore;
    private boolean readyToRefresh;
    private float lastY = -1;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The single child is stretched to at least this view's height, so short content still
        // fills it.
        setFillViewport(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        // ScrollView holds one child, so the header, content and footer live in this one layout.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.vw_xscrollview_layout, this, false);
        addView(layout);
        headerLayout = (LinearLayout) layout.findViewById(R.id.header_layout);
        contentLayout = (LinearLayout) layout.findViewById(R.id.content_layout);
        LinearLayout footerLayout = (LinearLayout) layout.findViewById(R.id.footer_layout);

        View header = inflater.inflate(R.layout.vw_header, headerLayout, false);
        headerLayout.addView(header);
        // The height a refreshing header rests at, and the height a release must pass to start a
        // refresh.
        headerContentHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        headerArrow = (ImageView) header.findViewById(R.id.header_arrow);
        headerArrow.setImageResource(cn.torsaza.golfmaster.R.drawable.pulltorefresh_arrow);
        headerProgressBar = (ProgressBar) header.findViewById(R.id.header_progressbar);
        headerHintText = (TextView) header.findViewById(R.id.header_hint_text);
        headerHintTime = (TextView) header.findViewById(R.id.header_hint_time);
        headerHintText.setText(R.string.header_hint_refresh_normal);

        footerView = inflater.inflate(R.layout.vw_footer, footerLayout, false);
        footerLayout.addView(footerView);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressbar);
        footerHintText = (TextView) footerView.findViewById(R.id.footer_hint_text);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Both load flags start false, so the footer starts hidden.
        updateFooter();
    }

    /** Puts the content under the header; views in it can then be found from the screen. */
    public void setView(View content) {
        contentLayout.removeAllViews();
        contentLayout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Turning refresh off also closes a header that is open.
        if (!enable) setHeaderHeight(0);
    }

    /** Shows the footer; tapping it loads more. */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        updateFooter();
    }

    /** Loads more by itself once the bottom is reached. */
    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
        updateFooter();
    }

    public void setRefreshTime(String time) {
        headerHintTime.setText(time);
    }

    /** True while the header shows. */
    public boolean isPull() {
        return headerLayout.getLayoutParams().height > 0;
    }

    /** Ends a refresh: the header closes and loading more is possible again. */
    public void stopRefresh() {
        pullRefreshing = false;
        // noMore is cleared before resetFooter runs, since resetFooter leaves an end-of-list
        // footer as it is.
        noMore = false;
        headerProgressBar.setVisibility(INVISIBLE);
        headerArrow.setVisibility(VISIBLE);
        headerHintText.setText(R.string.header_hint_refresh_normal);
        setHeaderHeight(0);
        // A load that is still running keeps its footer until it ends.
        if (!pullLoading) resetFooter();
    }

    /** Ends a load that is running; the footer offers more again. */
    public void stopLoadMore() {
        // Without this check, a call made after stopNoMore or stopLoadMoreNetwork would overwrite
        // their footer text.
        if (!pullLoading) return;
        pullLoading = false;
        resetFooter();
    }

    /** Ends a load with nothing more to come; the footer says so and loads no more until a refresh. */
    public void stopNoMore() {
        pullLoading = false;
        noMore = true;
        footerProgressBar.setVisibility(GONE);
        footerHintText.setText(R.string.has_been_brushed_in_the_end);
    }

    /** Ends a load that failed; the footer asks for another try. */
    public void stopLoadMoreNetwork() {
        pullLoading = false;
        footerProgressBar.setVisibility(GONE);
        footerHintText.setText(R.string.network_suck_please_try_again);
    }

    /** Opens the header and refreshes as if it had been pulled. */
    public void autoRefresh() {
        if (!enablePullRefresh || pullRefreshing) return;
        // The listener fills the time text before the header opens.
        onHeaderShown();
        setHeaderHeight(headerContentHeight);
        startRefresh();
    }

    /** Called when the header starts to show. */
    protected void onHeaderShown() {
    }

    /** Called when the header's height changed. */
    protected void onHeaderHeightChanged() {
    }

    private void startRefresh() {
        pullRefreshing = true;
        // Clearing this makes the next pull start from the not-ready arrow and text.
        readyToRefresh = false;
        headerArrow.setRotation(0);
        headerArrow.setVisibility(INVISIBLE);
        headerProgressBar.setVisibility(VISIBLE);
        headerHintText.setText(R.string.header_hint_refresh_loading);
        if (listener != null) listener.onRefresh();
    }

    private void startLoadMore() {
        // Loading never starts during a refresh, after the end of the list, or while the footer is
        // hidden.
        if (pullLoading || pullRefreshing || noMore || !(enablePullLoad || enableAutoLoad)) return;
        pullLoading = true;
        footerProgressBar.setVisibility(VISIBLE);
        footerHintText.setText(R.string.header_hint_refresh_loading);
        if (listener != null) listener.onLoadMore();
    }

    private void resetFooter() {
        if (noMore) return;
        footerProgressBar.setVisibility(GONE);
        footerHintText.setText(R.string.footer_hint_load_normal);
    }

    private void updateFooter() {
        footerView.setVisibility(enablePullLoad || enableAutoLoad ? VISIBLE : GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        // An unchanged height neither relayouts nor calls onHeaderHeightChanged.
        if (params.height == height) return;
        params.height = height;
        headerLayout.setLayoutParams(params);
        onHeaderHeightChanged();
    }

    /** A downward drag at the top belongs to the header, even over content that takes touches. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is taken from a child only at the top, once it has gone more than the
                // touch slop downwards. lastY of -1 means no down has been seen.
                if (enablePullRefresh && !pullRefreshing && getScrollY() == 0 && lastY != -1
                        && ev.getRawY() - lastY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // With no start point, the first move counts as zero travel.
                if (lastY == -1) lastY = ev.getRawY();
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerLayout.getLayoutParams().height;
                // The header moves only at the top when no refresh is running. Once it is open,
                // upward moves shrink it too.
                if (enablePullRefresh && !pullRefreshing && getScrollY() == 0 && (height > 0 || deltaY > 0)) {
                    if (height == 0) onHeaderShown();
                    // The height never goes below 0. For example, a height of 40 and a travel of
                    // -90 give 40 - 50 = -10, so the height is 0.
                    int newHeight = Math.max(0, (int) (height + deltaY / OFFSET_RADIO));
                    setHeaderHeight(newHeight);
                    boolean ready = newHeight > headerContentHeight;
                    // The arrow and hint change only when the ready line is crossed, not on every
                    // move.
                    if (ready != readyToRefresh) {
                        readyToRefresh = ready;
                        headerArrow.setRotation(ready ? 180 : 0);
                        headerHintText.setText(ready ? R.string.header_hint_refresh_ready
                                : R.string.header_hint_refresh_normal);
                    }
                    // Returning without super keeps the ScrollView from scrolling under the pulled
                    // header.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A released header settles at its height and refreshes if it was past it, and
                // otherwise closes. A refreshing header keeps its height.
                if (!pullRefreshing && isPull()) {
                    if (readyToRefresh) {
                        setHeaderHeight(headerContentHeight);
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Super also sees the up, so the ScrollView ends its own drag.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // Only a downward scroll that reaches the bottom loads more. For example, with a child of
        // 2000, a height of 640 and t of 1360, 1360 + 640 = 2000. startLoadMore's checks stop
        // repeated loads.
        if (enableAutoLoad && child != null && t > oldt && t + getHeight() >= child.getHeight()) {
            startLoadMore();
        }
    }
}
