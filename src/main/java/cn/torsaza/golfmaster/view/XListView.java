package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh list.
 */
public class XListView extends XListViewBase {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first load of a screen: opens the header in its loading state and calls onRefresh, so
     * the listener and adapter must be set before.
     */
    public void firstRefresh() {
        // Same as startRefresh. Unlike autoRefresh, it does not scroll to the top first.
        startRefresh();
    }
}
