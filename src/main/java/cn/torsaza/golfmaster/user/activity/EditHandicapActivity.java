/*
 * Lets the signed-in user edit their handicap in a single text field and send it to the server.
 * onCreate binds the views and listeners, then fills the field from the cached UserInfoBean that
 * MyInfoModel returns. The commit button runs verifyData, and if it passes, complete sends a PUT
 * with the value, the user id and the token. On success the same cached bean is updated and saved,
 * and the screen closes. As the user types, mTextWatcher trims input longer than three characters.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Activity;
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
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

public class EditHandicapActivity extends StatActivity implements View.OnClickListener {

    private final static String TAG = "cn.torsaza.golfmaster.user.activity.EditHandicapActivity";
    private ImageButton ibtnBack, ibtnCommit = null;
    private TextView tvTitle = null;
    private EditText etContent = null;
    private ImageView ivDelContent = null;
    private Dialog waitForDialog = null;
    /**
     * Upper bound used by verifyData and shown in the hint. It is parsed from a string resource,
     * so a non-numeric resource makes Integer.parseInt throw when the screen opens.
     */
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_handicap);
        // initComponent must run first, because initData writes to tvTitle and etContent, which
        // stay null until they are bound. The watcher also has to be attached before the stored
        // value is loaded.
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
        etContent.addTextChangedListener(mTextWatcher);
        ibtnBack.setOnClickListener(this);
        ibtnCommit.setOnClickListener(this);
        ivDelContent.setOnClickListener(this);
    }

    private void initData(){
        tvTitle.setText(getString(R.string.person_info_handicap));
        setTitle(tvTitle.getText());
        maxLength = Integer.parseInt(getString(R.string.hint_handicap_text_lenght));
        UserInfoBean bean = MyInfoModel.getInstance().getAll();
        // mTextWatcher is already attached, so this setText passes through it, and a stored
        // handicap longer than three characters is cut down on load.
        etContent.setText(bean.getHandicap());
        // maxLength is turned into a String before it fills the format string, so with a resource
        // value of 3 the hint carries "3".
        etContent.setHint(String.format(getString(R.string.content_max_number_lenght), maxLength+""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_commit:
                // Nothing is sent when validation fails, because verifyData has already shown the
                // matching warning.
                if(verifyData()){
                    complete();
                }
                break;
            case R.id.iv_del_content:
                etContent.setText("");
                break;
            default:
                break;
        }
    }

    private void complete(){
        // A new progress dialog is created for each submit and kept in waitForDialog so the
        // callbacks can dismiss it.
        waitForDialog = DialogUtil.createProgressDialog(this);
        waitForDialog.show();
        // The request is tagged with this activity, which lets OkGo cancel it by tag. The value
        // sent is the field text at the moment of submit.
        PutRequest request = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER+"/users/update_handicap")
                .tag(this)
                .params("handicap", etContent.getText().toString())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken());
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // The cached bean is updated from the field text, not from the response body, and
                // saved through saveAfterTheLoginInfo before the screen closes.
                UserInfoBean bean = MyInfoModel.getInstance().getAll();
                bean.setHandicap(etContent.getText().toString());
                MyInfoModel.getInstance().saveAfterTheLoginInfo(bean);
                finish();
            }
            @Override
            public void onError(int code, String msg) {
                // The server's message is shown when present, and a null or empty message falls
                // back to a generic error string. The progress dialog is left for onFinish to
                // close.
                if(TextUtils.isEmpty(msg)){
                    ToastUtil.show(R.string.servererrortips);
                }else{
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onNeedLogin() {
                // The progress dialog is closed before the login dialog opens. A RESULT_OK for the
                // LoginPassActivity request code later resubmits through onActivityResult.
                closeWaitForDialog();
                DialogUtil.resetLoginDialog(EditHandicapActivity.this,false);
            }

            @Override
            public void onFinish() {
                closeWaitForDialog();
            }
        });
    }

    /**
     * Fails with a warning on empty text, or when VerifyDataUtil.length of the text exceeds
     * maxLength. For example, with maxLength 3, "" fails at the first check and "12" passes.
     */
    private boolean verifyData(){
        String content = etContent.getText().toString();
        if(content.equals("")){
            ToastUtil.showTips(R.drawable.tips_warning, getString(R.string.please_input_content));
            return false;
        }else if(VerifyDataUtil.length(content) > maxLength){
            ToastUtil.showTips(R.drawable.tips_warning, getString(R.string.tip_text_lenght_out_of_range));
            return false;
        }
        return true;
    }

    /*文字变更监听*/
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the sequence passed to beforeTextChanged, and afterTextChanged tests its length
        // against the cap.
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // The cap here is the literal 3, separate from maxLength, and a multi-character paste
            // is trimmed in one pass by removing s.length() - 3 characters.
            if (temp.length() > 3) {
                ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.you_enter_the_number_of_words_has_exceeded_the_limit));
                // This deletes the characters over the cap just before the cursor, or those from
                // the start of the text when the cursor is too close to it. With the cursor at 4
                // in "1234", the result is "123".
                int excess = s.length() - 3;
                // Pasting "abc" at position 1 of "12" gives "1abc2" with the cursor at 4. Excess
                // is 2 and delStart is 2, so deleting 2..4 leaves "1a2" with the cursor at 2.
                int delStart = editStart >= excess ? editStart - excess : 0;
                s.delete(delStart, delStart + excess);
                int tempSelection = delStart;
                // setText fires the watcher again, but the text is now within three characters, so
                // that pass changes nothing.
                etContent.setText(s);
                // The cursor is restored to where the deleted characters were after setText.
                etContent.setSelection(tempSelection);
            }
        }
    };

    private void closeWaitForDialog(){
        // The null and isShowing checks let this run from both onNeedLogin and onFinish without
        // acting on a missing or already closed dialog.
        if(waitForDialog != null && waitForDialog.isShowing()){
            waitForDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // getCurrentFocus is null when no view has focus, so the keyboard is hidden only when a
        // focused view's window token is available.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code that RequestCodeUtil gives LoginPassActivity is handled. On
        // RESULT_OK the current field text is submitted again, and the id and token are read
        // afresh from MyInfoModel.
        if(requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
            if (resultCode == Activity.RESULT_OK) {
                complete();
            }
        }
    }

    @Override
    public String getPageName() {
        // Page name reported through StatActivity. The nickname and signature edit screens return
        // the same string.
        return "用户_修改个人信息";
    }
}
