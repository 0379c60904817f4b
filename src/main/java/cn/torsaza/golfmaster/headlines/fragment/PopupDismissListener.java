/*
 * Hides the soft keyboard whenever the search menu popup is dismissed, by whatever path.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

/**
 * 菜单关闭时收起输入法
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final HeadlinesFragment fragment;

    PopupDismissListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fragment's root view supplies the window token that identifies whose keyboard to
        // hide; flag 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(fragment.view.getWindowToken(), 0);
    }
}
