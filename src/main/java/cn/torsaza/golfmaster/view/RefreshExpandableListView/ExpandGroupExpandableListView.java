/*
 * Opens every group once, right after an adapter is attached; later data changes are left to the
 * adapter, as ExpandGroupExpandableListAdapter does.
 */
package cn.torsaza.golfmaster.view.RefreshExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that shows its groups open when an adapter is set; a tap still folds a group.
 */
public class ExpandGroupExpandableListView extends ExpandableListView {

    public ExpandGroupExpandableListView(Context context) {
        super(context);
    }

    public ExpandGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Groups can only be expanded once the list holds the adapter, so the expansion follows
        // the super call; a null adapter is skipped.
        super.setAdapter(adapter);
        if (adapter != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandGroup(i);
            }
        }
    }
}
