/*
 * A list view that scrolls back to its first row before running its parent's first refresh; the
 * constructors only pass their arguments up.
 */
package cn.torsaza.golfmaster.golfvote.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.torsaza.golfmaster.view.XListView;

public class VoteList extends XListView {
    public VoteList(Context context) {
        super(context);
    }
    public VoteList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void firstRefresh() {
        // Selecting row 0 before super.firstRefresh means the refresh starts from the top of the
        // list.
        setSelection(0);
        super.firstRefresh();
    }

}
