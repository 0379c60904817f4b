/*
 * Wraps the adapter given to setAdapter so each added header fills a whole row before the items.
 * Header positions map to a header by integer division by the column count, and later positions
 * shift back by the header cells to reach the wrapped adapter. The wrapper is chosen only in
 * setAdapter, so headers must already be added then. Changes of the wrapped adapter are passed on
 * through the wrapper.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header rows above its cells. Each header takes one row: its first cell
 * holds the header at the grid's full width and the other cells of the row stay empty, so the
 * adapter's items start at position headers x columns.
 */
public class HeaderGridView extends GridView {
    /**
     * Headers in display order; header row r shows mHeaders.get(r).
     */
    private final ArrayList<View> mHeaders = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Add headers before setAdapter.
     */
    public void addHeaderView(View view) {
        // Sends no notification; if the adapter was set while this list was empty it was not
        // wrapped, and the header will not show.
        mHeaders.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or a null adapter the adapter is used as is, so positions match it
        // directly.
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // getNumColumns can be AUTO_FIT (-1) before layout; treating that as 1 keeps the division
        // and modulo below valid.
        return Math.max(1, getNumColumns());
    }

    /** the first cell of a header row: the header at the grid's full width */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures the header at the grid's inner width instead of the cell width so it spans
            // the row, e.g. a 720px grid with 16px padding each side gives 688px.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Passing the wrapped adapter's changes on makes the grid recount and redraw through
            // the wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // E.g. 2 headers in 3 columns take 6 cells, so item 0 of the wrapped adapter sits at
            // position 6.
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item.
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Some positions, the header cells, are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells never take clicks or selection.
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, a negative type the list does not
            // recycle, so they need no extra type here.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                // Only item cells get a convertView passed on; header cells are not recycled, so
                // none reaches the branch below.
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            // E.g. with 3 columns, positions 3, 4 and 5 belong to header 1.
            final View header = mHeaders.get(position / columns());
            if (position % columns() == 0) {
                // A view can have only one parent, so the header is taken out of its earlier
                // container before it is added to the new one.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FullWidthLayout container = new FullWidthLayout(parent.getContext());
                container.addView(header);
                return container;
            }
            // An empty cell as tall as the header beside it.
            return new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The filler cell copies the header's last measured height, which is 0 until
                    // the header has been measured.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }
    }
}
