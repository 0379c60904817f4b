/*
 * After each edit, shows in FeedbackActivity's remainingView how many characters are left:
 * maxLength minus the length VerifyDataUtil measures for the whole text. Example: with maxLength
 * 200 and a measured length of 15 it shows 185, and a length over maxLength gives a negative
 * number.
 */
package cn.torsaza.golfmaster.user.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.torsaza.golfmaster.utils.base.VerifyDataUtil;

/**
 * 意见反馈：输入时显示还能输入的字数
 */
class FeedbackTextWatcher implements TextWatcher {

    private final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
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
        activity.remainingView.setText(String.valueOf(activity.maxLength - VerifyDataUtil.length(s.toString())));
    }
}
