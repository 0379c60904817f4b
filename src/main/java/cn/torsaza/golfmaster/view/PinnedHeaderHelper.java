package cn.torsaza.golfmaster.view;

import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.torsaza.golfmaster.view.listener.PinnedSectionedHeaderAdapter;

/**
 * The pinned section header of the pinned-header lists: the header of the section at the top of
 * the list is drawn over it at a fixed top, and the next section's header pushes it away.
 */
class PinnedHeaderHelper {
    private final ListView mListView;
    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    private int mCurrentHeaderViewType = -1;
    private int mCurrentSection = -1;
    private float mHeaderOffset;
    private int mTop;
    private boolean mEnabled = true;

    PinnedHeaderHelper(ListView listView) {
        mListView = listView;
    }

    void setAdapter(ListAdapter adapter) {
        // Any other kind of adapter leaves the list with no pinned header at all.
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        mCurrentHeader = null;
        mCurrentSection = -1;
    }

    void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) mCurrentHeader = null;
        mListView.invalidate();
    }

    /**
     * Where the pinned header sits, e.g. below a title bar laid over the list.
     */
    void setTop(int top) {
        mTop = top;
    }

    View getCurrentHeader() {
        return mCurrentHeader;
    }

    int getCurrentSection() {
        return mCurrentSection;
    }

    /**
     * The pinned header's y in the list.
     */
    float getHeaderTop() {
        // mHeaderOffset is zero or negative; it only pushes the header up. With mTop 100, a header
        // 40 high and the next header row at 120, the offset is -20 and the header is drawn at 80.
        return mTop + mHeaderOffset;
    }

    boolean isInHeader(float y) {
        return mCurrentHeader != null && y >= getHeaderTop() && y <= getHeaderTop() + mCurrentHeader.getMeasuredHeight();
    }

    void onScroll(int firstVisibleItem, int visibleItemCount) {
        // The list's own header rows (refresh header, banners) come first and have no section;
        // a row is under the pinned header once its top is above mTop.
        int first = firstVisibleItem;
        int firstIndex = 0;
        // Skips rows whose bottom is at or above mTop, as they are hidden behind the title bar;
        // with mTop 100, a row ending at 90 is skipped. The last visible row is never skipped.
        while (firstIndex < visibleItemCount - 1 && mListView.getChildAt(firstIndex) != null
                && mListView.getChildAt(firstIndex).getBottom() <= mTop) {
            firstIndex++;
            first++;
        }
        // Adapter positions are list positions minus the list's header views; a negative value
        // means a list header row is on top.
        int position = first - mListView.getHeaderViewsCount();
        if (!mEnabled || mAdapter == null || mAdapter.getCount() == 0 || position < 0
                || position >= mAdapter.getCount()) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            return;
        }
        int section = mAdapter.getSectionForPosition(position);
        int viewType = mAdapter.getSectionHeaderViewType(section);
        // The old header view is reused only when the new section's header has the same view type.
        View header = mAdapter.getSectionHeaderView(section,
                mCurrentHeaderViewType == viewType ? mCurrentHeader : null, mListView);
        ensureLayout(header);
        mCurrentHeader = header;
        mCurrentHeaderViewType = viewType;
        mCurrentSection = section;

        mHeaderOffset = 0;
        // Only the first section header row below the pinned one counts, and only if it overlaps
        // the pinned header's bottom.
        for (int i = firstIndex + 1; i < visibleItemCount; i++) {
            int next = position + i - firstIndex;
            if (next >= mAdapter.getCount()) break;
            if (mAdapter.isSectionHeader(next)) {
                View child = mListView.getChildAt(i);
                int bottom = mTop + header.getMeasuredHeight();
                if (child != null && child.getTop() < bottom) {
                    mHeaderOffset = child.getTop() - bottom;
                }
                break;
            }
        }
        // Redraws so dispatchDraw paints the header at its new offset.
        mListView.invalidate();
    }

    private void ensureLayout(View header) {
        // The header is not a child of the list, so the list never measures or lays it out; this
        // is done here when its width no longer matches.
        if (header.isLayoutRequested() || header.getMeasuredWidth() != mListView.getWidth()) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(mListView.getWidth(), View.MeasureSpec.EXACTLY);
            // A fixed layout height is taken exactly; any other height lets the header take its
            // own.
            int heightSpec = header.getLayoutParams() != null && header.getLayoutParams().height > 0
                    ? View.MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    void draw(Canvas canvas) {
        if (mCurrentHeader == null) return;
        int saveCount = canvas.save();
        canvas.translate(0, getHeaderTop());
        // Limits drawing to the header's own height.
        canvas.clipRect(0, 0, mListView.getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * The section of a list row that is a section header, or -1.
     */
    int sectionOfHeaderRow(int listPosition) {
        // List header and footer rows fall outside the adapter and give -1.
        int position = listPosition - mListView.getHeaderViewsCount();
        if (mAdapter != null && position >= 0 && position < mAdapter.getCount() && mAdapter.isSectionHeader(position)) {
            return mAdapter.getSectionForPosition(position);
        }
        return -1;
    }
}
