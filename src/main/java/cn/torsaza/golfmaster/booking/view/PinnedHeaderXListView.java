package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cn.torsaza.golfmaster.adapter.SectionedBaseListAdapter;

/**
 * The pinned-header list of the view package, whose header taps are reported with the section
 * the pinned header belongs to, once a tap ends.
 */
public class PinnedHeaderXListView extends cn.torsaza.golfmaster.view.PinnedHeaderXListView {

    /**
     * A tap on the pinned header: the event that ended it, the header and its section. Returning
     * true keeps the tap from the list.
     */
    public interface PinnedSectionedHeaderOnClickListener {
        boolean headerOnClickListener(MotionEvent event, View view, int position);
    }

    public PinnedHeaderXListView(Context context) {
        super(context);
    }

    public PinnedHeaderXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderOnClickListener(final PinnedSectionedHeaderOnClickListener listener) {
        // A null listener clears the listener of the base list.
        setHeaderOnClickListener(listener == null ? null : new cn.torsaza.golfmaster.view.PinnedHeaderXListView.PinnedSectionedHeaderOnClickListener() {
            @Override
            public boolean headerOnClickListener(MotionEvent event, View pinnedHeader, int x, int y) {
                // The whole touch belongs to the header; only its end is a tap.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // The position passed on is the section of the pinned header, not a row.
                return listener.headerOnClickListener(event, pinnedHeader, currentSection());
            }
        });
    }

    /** The section of the first row shown, which is the one whose header is pinned. */
    private int currentSection() {
        ListAdapter adapter = getAdapter();
        // With header or footer views the list wraps the adapter, so unwrap it to reach the
        // sectioned one.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // For an empty or non-sectioned adapter, section 0 is reported.
        if (!(adapter instanceof SectionedBaseListAdapter) || adapter.getCount() == 0) {
            return 0;
        }
        // The first visible position counts the list's header views. Subtract them and clamp into
        // the adapter's range: with one header and row 0 on top, -1 becomes 0.
        int position = Math.max(0, Math.min(adapter.getCount() - 1, getFirstVisiblePosition() - getHeaderViewsCount()));
        return ((SectionedBaseListAdapter) adapter).getSectionForPosition(position);
    }
}
