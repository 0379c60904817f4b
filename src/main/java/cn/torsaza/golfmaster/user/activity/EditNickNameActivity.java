/*
 * Lets the signed-in user change their nickname in a single-line field and upload it. onCreate
 * binds the views, attaches the watcher and loads the nickname from the cached UserInfoBean in
 * MyInfoModel. Commit validates the text, then complete sends a PUT to the nickname endpoint with
 * the user id and token. A success writes the new nickname back into the cached bean and finishes.
 * Requests tagged with this activity are cancelled in onStop, and typing past twenty characters is
 * undone by mTextWatcher.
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

public class EditNickNameActivity extends StatActivity implements View.OnClickListener {
    private final static String TAG = "cn.torsaza.golfmaster.user.activity.EditNickNameActivity";
    private ImageButton ibtnBack, ibtnCommit = null;
    private TextView  tvTitle = null;
    private EditText etContent = null;
    private ImageView ivDelContent = null;
    private Dialog waitForDialog = null;
    /**
     * Limit for verifyData and the hint, parsed from a string resource in initData. A non-numeric
     * resource makes Integer.parseInt throw when the screen opens.
     */
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_singline_text);
        initComponent();
        // initData needs the views that initComponent binds, and the watcher must be attached
        // before the stored nickname is set.
        initData();
    }

    private void initComponent() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnCommit = (ImageButton) findViewById(R.id.ibtn_commit);
        tvTitle =  (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        etContent = (EditText) findViewById(R.id.et_content);
        ivDelContent = (ImageView) findViewById(R.id.iv_del_content);
        etContent.addTextChangedListener(mTextWatcher);
        ibtnBack.setOnClickListener(this);
        ibtnCommit.setOnClickListener(this);
        ivDelContent.setOnClickListener(this);
    }

    private void initData(){
        tvTitle.setText(getString(R.string.person_info_nick_name));
        setTitle(tvTitle.getText());
        maxLength = Integer.parseInt(getString(R.string.hint_nickname_text_lenght));
        UserInfoBean bean = MyInfoModel.getInstance().getAll();
        // This setText already runs through mTextWatcher, so a stored nickname over twenty
        // characters is trimmed as it loads.
        etContent.setText(bean.getNickname());
        // maxLength is passed as a String to fill the format string of the hint.
        etContent.setHint(String.format(getString(R.string.content_max_length), maxLength+""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_commit:
                // A failed check leaves the screen open with the warning verifyData showed.
                if(verifyData()){
                    complete();
                }
                break;
            case R.id.iv_del_content:
                // Clearing also fires the watcher, which leaves empty text alone.
                etContent.setText("");
                break;
        }
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden through the focused view's window token, and skipped when
        // nothing has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }

    private void complete(){
        // Each submit builds a fresh progress dialog, and waitForDialog keeps the latest one for
        // the callbacks to close.
        waitForDialog = DialogUtil.createProgressDialog(this);
        waitForDialog.show();
        // Tagging with this activity ties the request to the cancelTag call in onStop.
        PutRequest request = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER+"/users/update_nickname")
                .tag(this)
                .params("nickname", etContent.getText().toString())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken());
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // The saved bean takes the field text rather than anything from the response, so
                // later reads of MyInfoModel see the new nickname.
                UserInfoBean bean = MyInfoModel.getInstance().getAll();
                bean.setNickname(etContent.getText().toString());
                MyInfoModel.getInstance().saveAfterTheLoginInfo(bean);
                finish();
            }
            @Override
            public void onError(int code, String msg) {
                // A null or empty server message is replaced by the generic server error string,
                // and onFinish closes the progress dialog.
                if(TextUtils.isEmpty(msg)){
                    ToastUtil.show(R.string.servererrortips);
                }else{
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onNeedLogin() {
                // Closes the progress dialog before showing the login dialog for this activity.
                closeWaitForDialog();
                DialogUtil.resetLoginDialog(EditNickNameActivity.this,false);
            }

            @Override
            public void onFinish() {
                closeWaitForDialog();
            }
        });
    }

    /**
     * Empty text is rejected, and so is text whose VerifyDataUtil.length is above maxLength. Each
     * failure shows a warning toast and returns false.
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
        // Set in beforeTextChanged and read in afterTextChanged to decide whether the cap was
        // passed.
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
            // The cap is the literal 20 and does not read maxLength.
            if (temp.length() > 20) {
                ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.you_enter_the_number_of_words_has_exceeded_the_limit));
                // The characters before the cursor that went over the cap are removed to undo the
                // input, or those from the start of the text when the cursor is too close to it.
                // For example, typing a 21st character at the end deletes that character.
                int excess = s.length() - 20;
                // Pasting "abc" at the start of a 19-character nickname gives 22 characters with
                // the cursor at 3. Excess is 2 and delStart is 1, so "bc" is removed, "a" stays,
                // and the cursor lands at 1.
                int delStart = editStart >= excess ? editStart - excess : 0;
                s.delete(delStart, delStart + excess);
                int tempSelection = delStart;
                // Setting the trimmed text fires the watcher once more, but the length is now 20
                // or less, so nothing further is deleted.
                etContent.setText(s);
                etContent.setSelection(tempSelection);
            }
        }
    };

    private void closeWaitForDialog(){
        // Both checks let onNeedLogin and onFinish call this in turn without acting on a missing
        // or closed dialog.
        if(waitForDialog != null && waitForDialog.isShowing()){
            waitForDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for the LoginPassActivity request code resends the current field text, with
        // id and token read again from MyInfoModel.
        if(requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
            if (resultCode == Activity.RESULT_OK) {
                complete();
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancels every OkGo request tagged with this activity, including a pending nickname
        // update, whenever the screen stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "用户_修改个人信息";
    }
}
