/*
 * Base expandable adapter that opens every group on the bound list whenever its data changes, and
 * uses positions as ids.
 */
package cn.torsaza.golfmaster.view.RefreshExpandableListView;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable adapter whose groups all open each time its data changes, on the list that
 * getExpandableListView returns.
 */
public abstract class ExpandGroupExpandableListAdapter extends BaseExpandableListAdapter {

    public abstract ExpandableListView getExpandableListView();

    @Override
    public void notifyDataSetChanged() {
        // Expanding after the change notice also covers groups that the new data adds; a null list
        // is skipped.
        super.notifyDataSetChanged();
        ExpandableListView listView = getExpandableListView();
        if (listView != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child's id repeats across groups, and hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
