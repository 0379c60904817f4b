/*
 * Refreshes the fill-in-information submit button after every edit of the phone field. It hands
 * the check to PayNameWatcher.refreshPayButton, so the name and phone fields apply one shared
 * rule.
 */
package cn.torsaza.golfmaster.user.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 填写资料：手机号变化时刷新提交按钮（姓名、手机号、验证码都填好才能提交）
 */
class PayPhoneWatcher implements TextWatcher {

    private final FillInformationActivity activity;

    PayPhoneWatcher(FillInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after the edit has been applied, so the refresh sees the new phone text.
        PayNameWatcher.refreshPayButton(activity);
    }
}
