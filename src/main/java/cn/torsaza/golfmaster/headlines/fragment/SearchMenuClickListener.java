/*
 * Closes the search popup when the empty area around the menu is tapped; the clicked view itself
 * is not inspected.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.View;

/**
 * 点菜单外的空白处关闭菜单
 */
class SearchMenuClickListener implements View.OnClickListener {

    private final HeadlinesFragment fragment;

    SearchMenuClickListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popupWindow.dismiss();
    }
}
