package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * XListView over a sectioned adapter (PinnedSectionedHeaderAdapter) whose current section header
 * stays pinned at the top while its rows scroll under it; the next header pushes it away.
 */
public class PinnedHeaderXListView extends XListView {

    /**
     * A touch on the pinned header; x and y are its point in the header. Returning true keeps the
     * event from the list.
     */
    public interface PinnedSectionedHeaderOnClickListener {
        boolean headerOnClickListener(MotionEvent event, View pinnedHeader, int x, int y);
    }

    /**
     * A tap on a section header, pinned or in the list; position is the section.
     */
    public interface SectionedHeaderOnClickListener {
        boolean headerOnClickListener(int position);
    }

    private PinnedHeaderHelper mPinned;
    private PinnedSectionedHeaderOnClickListener mHeaderOnClickListener;
    private SectionedHeaderOnClickListener mSectionedHeaderOnClickListener;
    private boolean mHeaderTouched;
    private int mDownPosition = INVALID_POSITION;
    private float mDownX, mDownY;

    public PinnedHeaderXListView(Context context) {
        super(context);
    }

    public PinnedHeaderXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private PinnedHeaderHelper pinned() {
        // onScroll already runs while the list constructs itself, before this class's fields.
        if (mPinned == null) mPinned = new PinnedHeaderHelper(this);
        return mPinned;
    }

    /**
     * Whether the current section header is pinned at the top; on by default.
     */
    public void setHoleHeader(boolean holdHeader) {
        pinned().setEnabled(holdHeader);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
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
        pinned().draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View header = pinned().getCurrentHeader();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = pinned().isInHeader(ev.getY());
        }
        // Unlike the banner list, this runs with no pinned listener too, so the sectioned listener
        // can take the header's events.
        if (mHeaderTouched && header != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mHeaderTouched = false;
            }
            if (mHeaderOnClickListener != null && mHeaderOnClickListener.headerOnClickListener(ev, header,
                    (int) ev.getX(), (int) (ev.getY() - pinned().getHeaderTop()))) {
                return true;
            }
            // With a sectioned listener, every event of a header gesture is kept from the list.
            // Only the up event reports the section.
            if (mSectionedHeaderOnClickListener != null) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    mSectionedHeaderOnClickListener.headerOnClickListener(pinned().getCurrentSection());
                }
                return true;
            }
        }
        // The tap check runs before the list sees the event, whatever the list then does with it.
        checkHeaderRowTap(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A tap on a section header row in the list goes to the sectioned header listener; the
     * adapter's header rows are not enabled as items, so the list's item click never sees them.
     */
    private void checkHeaderRowTap(MotionEvent ev) {
        if (mSectionedHeaderOnClickListener == null) return;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mDownPosition != INVALID_POSITION) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getX() - mDownX) < slop && Math.abs(ev.getY() - mDownY) < slop
                    && pointToPosition((int) ev.getX(), (int) ev.getY()) == mDownPosition) {
                int section = pinned().sectionOfHeaderRow(mDownPosition);
                if (section >= 0) {
                    mSectionedHeaderOnClickListener.headerOnClickListener(section);
                }
            }
            // Cleared so a later up without a fresh down reports nothing.
            mDownPosition = INVALID_POSITION;
        }
    }

    public void setHeaderOnClickListener(PinnedSectionedHeaderOnClickListener listener) {
        mHeaderOnClickListener = listener;
    }

    public void setSectionedHeaderOnClickListener(SectionedHeaderOnClickListener listener) {
        mSectionedHeaderOnClickListener = listener;
    }
}
