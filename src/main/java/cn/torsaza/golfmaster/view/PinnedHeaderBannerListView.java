package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import cn.torsaza.golfmaster.booking.view.BannerListView;

/**
 * BannerListView over a sectioned adapter (PinnedSectionedHeaderAdapter) whose current section
 * header stays pinned below the title bar that lies over the list (setActionBarHeight).
 */
public class PinnedHeaderBannerListView extends BannerListView {

    /**
     * A touch on the pinned header, with the header's size. Returning true keeps the event from
     * the list.
     */
    public interface PinnedSectionedHeaderOnClickListener {
        boolean headerOnClickListener(MotionEvent event, int headerViewWidth, int headerViewHeight);
    }

    private PinnedHeaderHelper mPinned;
    private PinnedSectionedHeaderOnClickListener mHeaderOnClickListener;
    private boolean mHeaderTouched;

    public PinnedHeaderBannerListView(Context context) {
        super(context);
    }

    public PinnedHeaderBannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderBannerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private PinnedHeaderHelper pinned() {
        // onScroll already runs while the list constructs itself, before this class's fields.
        if (mPinned == null) mPinned = new PinnedHeaderHelper(this);
        return mPinned;
    }

    /**
     * The height of the title bar over the list; the pinned header sits below it.
     */
    public void setActionBarHeight(int actionBarHeight) {
        pinned().setTop(actionBarHeight);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The helper takes the adapter before the list does, so it drops the old adapter's header
        // before the list works with the new one.
        pinned().setAdapter(adapter);
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        pinned().onScroll(firstVisibleItem, visibleItemCount);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the pinned header lies over them.
        pinned().draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View header = pinned().getCurrentHeader();
        // Whether a gesture belongs to the header is decided on the down event only. It holds
        // until up or cancel, so a drag that leaves the header still goes to the listener.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = pinned().isInHeader(ev.getY());
        }
        if (mHeaderTouched && header != null && mHeaderOnClickListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mHeaderTouched = false;
            }
            // The size passed is the header's measured size from the helper's own layout, not from
            // a list row.
            if (mHeaderOnClickListener.headerOnClickListener(ev, header.getMeasuredWidth(), header.getMeasuredHeight())) {
                return true;
            }
        }
        // When the listener returns false, or there is no listener, the event still reaches the
        // list.
        return super.dispatchTouchEvent(ev);
    }

    public void setHeaderOnClickListener(PinnedSectionedHeaderOnClickListener listener) {
        mHeaderOnClickListener = listener;
    }
}
