/*
 * Watches the name field and recomputes whether FillInformationActivity's payButton is enabled.
 * The static refreshPayButton holds that rule and is shared with PayCodeWatcher, so an edit to
 * either field re-checks all three.
 */
package cn.torsaza.golfmaster.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.MatcherUtil;

/**
 * 填写资料：姓名变化时刷新提交按钮（姓名、手机号、验证码都填好才能提交）
 */
class PayNameWatcher implements TextWatcher {

    private final FillInformationActivity activity;

    PayNameWatcher(FillInformationActivity activity) {
        this.activity = activity;
    }

    /**
     * Enables the button only when the trimmed name is non-empty, the phone matches MatcherUtil's
     * PHONE pattern and the code matches CODE. For example, a name of only spaces keeps it
     * disabled.
     */
    static void refreshPayButton(FillInformationActivity activity) {
        boolean nameValid = text(activity, R.id.et_name).length() > 0;
        boolean phoneValid = MatcherUtil.matcher(text(activity, R.id.et_phone), MatcherUtil.ValuesType.PHONE);
        boolean codeValid = MatcherUtil.matcher(text(activity, R.id.et_code), MatcherUtil.ValuesType.CODE);
        activity.payButton.setEnabled(nameValid && phoneValid && codeValid);
    }

    /**
     * Looks each field up by id on every call, so it always reads the current text; the view must
     * be an EditText or the cast fails.
     */
    private static String text(FillInformationActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshPayButton(activity);
    }
}
