/*
 * On any change to the name field, hides the clear buttons of the gender, phone, email and
 * handicap rows.
 */
package cn.torsaza.golfmaster.match.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 报名表的姓名（该行没有清除按钮）：输入姓名时收起其他行的清除按钮
 */
class NameTextWatcher implements TextWatcher {

    private final SignUpInfoActivity activity;

    NameTextWatcher(SignUpInfoActivity activity) {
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
        // Runs even when the name becomes empty; nothing here shows a button again, so that is
        // left to each row's own watcher.
        activity.genderClearButton.setVisibility(View.GONE);
        activity.phoneClearButton.setVisibility(View.GONE);
        activity.emailClearButton.setVisibility(View.GONE);
        activity.handicapClearButton.setVisibility(View.GONE);
    }
}
