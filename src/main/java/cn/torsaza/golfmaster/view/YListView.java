package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView whose footer also tells the end of the list and a failed page.
 */
public class YListView extends XListViewBase {

    public YListView(Context context) {
        super(context);
    }

    public YListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The last page has come: the footer says so and loads no more until stopLoadMore resets it.
     */
    public void stopNoMore() {
        // The no-more state also stops a pull-up from arming the footer.
        mPull.stopNoMore();
    }

    /**
     * A page failed to load: the footer says so, and a tap or pull tries that page again.
     */
    public void stopLoadMoreNetwork() {
        // Unlike no-more, this state does not block the next load.
        mPull.stopLoadMoreNetwork();
    }
}
