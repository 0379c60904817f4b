/*
 * Lets the signed-in user edit one value, the best score, in an EditText prefilled from the user
 * info cached by MyInfoModel. Tapping commit runs verifyData, and only if that passes does
 * complete send a PUT with the field text, user id and token. On success the same text is written
 * back into the cached UserInfoBean and the screen closes. A TextWatcher cuts input past six
 * characters while typing, and verifyData separately checks a maximum length read from a string
 * resource. Requests are tagged with the activity so onStop can cancel any still running.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.VerifyDataUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

/**
 * 修改杆数Activity
 *
 */

public class EditPoleNumberActivity extends StatActivity implements View.OnClickListener {
    private static final String TAG = EditPoleNumberActivity.class.getName();

    private ImageButton ibtnBack;
    private ImageButton ibtnCommit = null;
    private TextView tvTitle = null;
    private EditText etContent = null;
    private ImageView ivDelContent = null;
    private Dialog waitForDialog = null;

    /**
     * Upper bound for the length check in verifyData, parsed from a string resource in initData;
     * if that resource is not a plain integer, parseInt throws and the screen fails to open.
     */
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_pole);
        // initComponent must run before initData, because initData writes into tvTitle and
        // etContent, which are only looked up there.
        initComponent();
        initData();
    }

    private void initComponent() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnCommit = (ImageButton) findViewById(R.id.ibtn_commit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        etContent = (EditText) findViewById(R.id.et_content);
        ivDelContent = (ImageView) findViewById(R.id.iv_del_content);
        // The watcher is attached before initData calls setText, so the prefilled score also
        // passes through it.
        etContent.addTextChangedListener(mTextWatcher);
        ibtnBack.setOnClickListener(this);
        ibtnCommit.setOnClickListener(this);
        ivDelContent.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.person_info_pole_number));
        setTitle(tvTitle.getText());
        maxLength = Integer.parseInt(getString(R.string.hint_pole_number_text_lenght));
        UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
        // The field shows whatever best score the cache currently holds; nothing is fetched from
        // the server here.
        etContent.setText(userInfoBean.getBest_score());
        etContent.setHint(getString(R.string.Please_enter_the_best_result));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_commit:
                // Nothing is sent unless verifyData returns true; on failure verifyData has
                // already shown its own warning.
                if (verifyData()) {
                    complete();
                }
                break;
            case R.id.iv_del_content:
                // Clearing only empties the field; an empty value is rejected later by verifyData
                // when committing.
                etContent.setText("");
                break;
        }
    }

    /**
     * 修改信息
     */
    private void complete() {
        // Kept in a field so closeWaitForDialog can dismiss it from onFinish or onNeedLogin.
        waitForDialog = DialogUtil.createProgressDialog(this);
        waitForDialog.show();
        // tag(this) ties the request to this activity, which is the tag onStop cancels by.
        PutRequest putRequest = OkGo.put(NetworkConstant.API_URL_USER + "/users/update_best_score").tag(this);
        // The score goes to the server as the raw field text; it is not parsed as a number.
        putRequest.params("best_score", etContent.getText().toString());
        putRequest.params("user_uuid", MyInfoModel.getInstance().getMyId());
        putRequest.params("token", MyInfoModel.getInstance().getToken());
        putRequest.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // The cache is updated from the field text, not from the response body, and then
                // saved before the screen closes.
                UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();
                userInfoBean.setBest_score(etContent.getText().toString());
                MyInfoModel.getInstance().saveAfterTheLoginInfo(userInfoBean);
                // Goes through the finish override below, which hides the soft keyboard first.
                finish();
            }

            @Override
            public void onError(int statusCode, String serverMsg) {
                // Falls back to a generic error string when the server sends no message.
                if(TextUtils.isEmpty(serverMsg)) {
                    ToastUtil.show(R.string.servererrortips);
                }else{
                    ToastUtil.show(serverMsg);
                }
            }

            @Override
            public void onFinish() {
                closeWaitForDialog();
            }
            @Override
            public void onNeedLogin() {
                // Dismisses the progress dialog itself before showing the re-login dialog.
                closeWaitForDialog();
                DialogUtil.resetLoginDialog(EditPoleNumberActivity.this, false);
            }
        });

    }

    /**
     * 校验数据
     */
    private boolean verifyData() {
        String text = etContent.getText().toString();
        // Empty input is checked first, so the length test only runs on non-empty text.
        if (StringUtil.isNullOrEmpty(text)) {
            ToastUtil.showTips(R.drawable.tips_warning, getString(R.string.please_input_content));
            return false;
        } else if (VerifyDataUtil.length(text) > maxLength) {
            ToastUtil.showTips(R.drawable.tips_warning, getString(R.string.tip_text_lenght_out_of_range));
            return false;
        }
        return true;
    }

    private void closeWaitForDialog() {
        // The null check covers calls before complete ever created the dialog; isShowing skips a
        // dialog that is already closed.
        if (waitForDialog != null && waitForDialog.isShowing()) {
            waitForDialog.dismiss();
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor or selection is read after the edit, so editStart is just past the newly
            // typed text.
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // Compares the text captured in beforeTextChanged against a fixed limit of six,
            // separate from maxLength.
            if (temp.length() > 6) {
                ToastUtil.showTips(R.drawable.tips_smile, R.string.you_enter_the_number_of_words_has_exceeded_the_limit);
                // Removes the range from one character before the selection start up to the
                // selection end, then puts the text and cursor back into the field.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                etContent.setText(s);
                etContent.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void finish() {
        // getCurrentFocus can be null when no view has focus; the window token for hiding the
        // keyboard comes from the focused view.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the login screen returns OK, the update is retried; complete reads the field text
        // and the token again at that point.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
            complete();
        }

    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity before stopping.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Same page name as EditUserInfoActivity.
        return "用户_修改个人信息";
    }
}
