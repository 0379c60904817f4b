/*
 * Opens the headlines search and channel menu as a popup anchored to the bottom of the fragment's
 * root view.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.Gravity;
import android.view.View;

/**
 * 菜单按钮：打开搜索和频道菜单
 */
class MenuClickListener implements View.OnClickListener {

    private final HeadlinesFragment fragment;

    MenuClickListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Builds the popup content first; popupWindow is shown right after, so this call must come
        // before showAtLocation.
        fragment.initSearchMenu();
        fragment.popupWindow.showAtLocation(fragment.view, Gravity.BOTTOM, 0, 0);
    }
}
