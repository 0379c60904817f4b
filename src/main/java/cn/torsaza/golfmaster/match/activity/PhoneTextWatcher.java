/*
 * Shows the phone row's clear button while the field holds text and hides it once emptied.
 */
package cn.torsaza.golfmaster.match.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 报名表的手机号：有内容时显示该行的清除按钮
 */
class PhoneTextWatcher implements TextWatcher {

    private final SignUpInfoActivity activity;

    PhoneTextWatcher(SignUpInfoActivity activity) {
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
        // Checks the whole text after each edit, so pasting or deleting several characters is
        // handled like a single keystroke.
        activity.phoneClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
