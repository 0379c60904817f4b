package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import cn.torsaza.golfmaster.view.listener.PinnedSectionedHeaderAdapter;

/**
 * XListView over a sectioned adapter whose current section header stays pinned at the top while
 * its rows scroll under it; the next header pushes it away.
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

    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    private int mCurrentHeaderViewType = -1;
    private int mCurrentSection = -1;
    private float mHeaderOffset;
    private boolean mHoldHeader = true;
    private PinnedSectionedHeaderOnClickListener mHeaderOnClickListener;
    private SectionedHeaderOnClickListener mSectionedHeaderOnClickListener;
    private boolean mHeaderTouched;

    public PinnedHeaderXListView(Context context) {
        super(context);
    }

    public PinnedHeaderXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Whether the current section header is pinned at the top; on by default.
     */
    public void setHoleHeader(boolean holdHeader) {
        mHoldHeader = holdHeader;
        if (!holdHeader) {
            mCurrentHeader = null;
        }
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The list's own header rows (refresh header, banners) come first and have no section.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (!mHoldHeader || mAdapter == null || mAdapter.getCount() == 0 || position < 0
                || position >= mAdapter.getCount()) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            return;
        }
        int section = mAdapter.getSectionForPosition(position);
        int viewType = mAdapter.getSectionHeaderViewType(section);
        View header = mAdapter.getSectionHeaderView(section,
                mCurrentHeaderViewType == viewType ? mCurrentHeader : null, this);
        ensurePinnedHeaderLayout(header);
        mCurrentHeader = header;
        mCurrentHeaderViewType = viewType;
        mCurrentSection = section;

        // The next section header, once it reaches the pinned one, pushes it up.
        mHeaderOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            int next = position + i;
            if (next >= mAdapter.getCount()) break;
            if (mAdapter.isSectionHeader(next)) {
                View child = getChildAt(i);
                if (child != null && child.getTop() < header.getMeasuredHeight()) {
                    mHeaderOffset = child.getTop() - header.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void ensurePinnedHeaderLayout(View header) {
        if (header.isLayoutRequested() || header.getMeasuredWidth() != getWidth()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = header.getLayoutParams() != null && header.getLayoutParams().height > 0
                    ? MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader == null) return;
        int saveCount = canvas.save();
        canvas.translate(0, mHeaderOffset);
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCurrentHeader != null) {
            float y = ev.getY() - mHeaderOffset;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mHeaderTouched = y >= 0 && y <= mCurrentHeader.getMeasuredHeight();
            }
            if (mHeaderTouched) {
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    mHeaderTouched = false;
                }
                if (mHeaderOnClickListener != null
                        && mHeaderOnClickListener.headerOnClickListener(ev, mCurrentHeader, (int) ev.getX(), (int) y)) {
                    return true;
                }
                if (mSectionedHeaderOnClickListener != null) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        mSectionedHeaderOnClickListener.headerOnClickListener(mCurrentSection);
                    }
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Header rows in the list go to the sectioned header listener when there is one.
        int adapterPosition = position - getHeaderViewsCount();
        if (mSectionedHeaderOnClickListener != null && mAdapter != null && adapterPosition >= 0
                && adapterPosition < mAdapter.getCount() && mAdapter.isSectionHeader(adapterPosition)) {
            mSectionedHeaderOnClickListener.headerOnClickListener(mAdapter.getSectionForPosition(adapterPosition));
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    public void setHeaderOnClickListener(PinnedSectionedHeaderOnClickListener listener) {
        mHeaderOnClickListener = listener;
    }

    public void setSectionedHeaderOnClickListener(SectionedHeaderOnClickListener listener) {
        mSectionedHeaderOnClickListener = listener;
    }
}
