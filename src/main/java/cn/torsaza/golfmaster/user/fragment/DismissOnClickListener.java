/*
 * Click listener that holds one Dialog and dismisses it on each click of the view it is attached
 * to.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 点击全屏显示的头像时关闭它的对话框
 */
class DismissOnClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissOnClickListener(UserInfoLoggedInHeaderFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
