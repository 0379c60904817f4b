/*
 * Shows the handicap row's clear button while the field has text and hides it once emptied,
 * checking only the text after each edit.
 */
package cn.torsaza.golfmaster.match.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 报名表的差点：有内容时显示该行的清除按钮
 */
class HandicapTextWatcher implements TextWatcher {

    private final SignUpInfoActivity activity;

    HandicapTextWatcher(SignUpInfoActivity activity) {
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
        // Any non-empty text counts, even spaces; no number check is made here.
        activity.handicapClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
