package cn.torsaza.golfmaster.view.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a pinned-header list asks of its sectioned adapter. Positions are adapter positions, that is
 * without the list's own header rows.
 */
public interface PinnedSectionedHeaderAdapter {
    boolean isSectionHeader(int position);

    /**
     * Returns the index of the section that holds this adapter position.
     */
    int getSectionForPosition(int position);

    View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * A view type per section lets pinned header views be reused.
     */
    int getSectionHeaderViewType(int section);

    int getCount();
}
