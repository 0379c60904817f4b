/*
 * Shows the back-to-top button once the first visible row index passes 1, and hides it otherwise.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚过头部和第一条后显示回到顶部按钮，回到顶部附近时隐藏
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    private final HeadlinesFragment fragment;

    ListScrollListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With the header at 0 and the first article at 1, the button appears when row 2 reaches
        // the top.
        int visibility = firstVisibleItem > 1 ? View.VISIBLE : View.GONE;
        // onScroll fires many times while scrolling, so visibility is set only when it actually
        // changes.
        if (fragment.btn_image.getVisibility() != visibility) {
            fragment.btn_image.setVisibility(visibility);
        }
    }
}
