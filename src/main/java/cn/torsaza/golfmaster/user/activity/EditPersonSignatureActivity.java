/*
 * Lets the signed-in user edit their personal signature in a multiline field that shows how many
 * characters remain. The text comes from the cached UserInfoBean's description, and the cursor is
 * placed at its end. The clear button asks for confirmation first. Commit checks only the length,
 * then complet sends a PUT with the description, user id and token. On success the cached bean is
 * updated and saved, and the screen closes. textChangeListener keeps the remaining-count label
 * current and trims input past maxLength.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

public class EditPersonSignatureActivity extends StatActivity implements View.OnClickListener{

    private final static String TAG = "cn.torsaza.golfmaster.user.activity.EditPersonSignatureActivity";

    private ImageButton ibtnBack, ibtnCommit = null;
    private TextView tvTitle = null;
    private EditText etContent = null;
    private TextView tvTextRemainingLenght =null;
    private ImageView ivDelContent = null;
    /**
     * Shared by verifyData, the remaining-count label and the watcher's trim, so a change here
     * moves all three limits together.
     */
    private final int maxLength = 35; //个性签名的上限字数
    private Dialog waitForDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_multiline_text);
        initComponent();
        // initComponent binds the views and attaches the watcher that initData's setText relies
        // on.
        initData();
    }

    private void initComponent() {
        tvTitle =  (TextView) findViewById(R.id.tv_title);
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnCommit = (ImageButton) findViewById(R.id.ibtn_commit);
        etContent = (EditText) findViewById(R.id.et_content);
        tvTextRemainingLenght = (TextView) findViewById(R.id.tv_text_remaining_lenght);
        ivDelContent = (ImageView) findViewById(R.id.iv_del_content);
        ibtnBack.setOnClickListener(this);
        ibtnCommit.setOnClickListener(this);
        etContent.addTextChangedListener(textChangeListener);
        ivDelContent.setOnClickListener(this);
    }

    private void initData(){
        tvTitle.setText(R.string.person_info_signature);
        setTitle(tvTitle.getText());
        UserInfoBean bean = MyInfoModel.getInstance().getAll();
        // The watcher is already attached, so loading the description sets the remaining-count
        // label and trims text over 35 characters.
        etContent.setText(bean.getDescription());
        // Moves the cursor to the end of the loaded text so typing continues after it.
        etContent.setSelection(etContent.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_commit:
                if(verifyData()){
                    complet();
                }
                break;
            case R.id.iv_del_content:
                delAllContent();
                break;
            default:
                break;
        }
    }

    private void delAllContent(){
        String content = etContent.getText().toString();
        // Empty text returns at once, so the confirmation dialog appears only when there is
        // something to clear.
        if(StringUtil.isNullOrEmpty(content)){ //文本框为空时不做处理
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.hint_confirm_del_all_text)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing through setText runs the watcher, which resets the remaining
                        // label to 35.
                        etContent.setText("");
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private boolean verifyData(){
        String content = etContent.getText().toString();
         // Unlike the nickname and handicap screens, empty text passes, so an empty description
         // can be submitted. The length here is the plain String length.
         if(content.length() > maxLength){
            ToastUtil.showTips(R.drawable.tips_warning, getString(R.string.tip_text_lenght_out_of_range));
            return false;
        }
        return true;
    }

    private void complet(){
        // A fresh progress dialog per submit, stored so the callbacks can dismiss it.
        waitForDialog = DialogUtil.createProgressDialog(this);
        waitForDialog.show();
        // The request is tagged with this activity so OkGo can cancel it by tag. The description
        // sent is the field text at submit time.
        PutRequest request = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER+"/users/update_description")
                .tag(this)
                .params("description", etContent.getText().toString())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken());
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // The cached bean takes the field text, not the response body, and is saved before
                // the screen closes.
                UserInfoBean bean = MyInfoModel.getInstance().getAll();
                bean.setDescription(etContent.getText().toString());
                MyInfoModel.getInstance().saveAfterTheLoginInfo(bean);
                finish();
            }
            @Override
            public void onError(int code, String msg) {
                // A null or empty message falls back to the generic server error text. Dismissing
                // the dialog is left to onFinish.
                if(TextUtils.isEmpty(msg)){
                    ToastUtil.show(R.string.servererrortips);
                }else{
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onNeedLogin() {
                // The progress dialog closes first, then the login dialog opens over this
                // activity.
                closeWaitForDialog();
                DialogUtil.resetLoginDialog(EditPersonSignatureActivity.this,false);
            }

            @Override
            public void onFinish() {
                closeWaitForDialog();
            }
        });
    }

    private void closeWaitForDialog(){
        // Checking null and isShowing lets onNeedLogin and onFinish both call this without acting
        // on a missing or closed dialog.
        if(waitForDialog != null && waitForDialog.isShowing()){
            waitForDialog.dismiss();
        }
    }

    /**文字变更监听**/
    private final TextWatcher textChangeListener = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                // Keeps the sequence from before the edit so afterTextChanged can compare its
                // length with maxLength.
                temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Shows how many characters are left. With 30 characters the label reads 5. A
                // paste reaching 36 briefly shows -1, until the trimmed setText in
                // afterTextChanged runs this again and shows 0.
                int number = s.length();
                tvTextRemainingLenght.setText((maxLength - number) + "");
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // Uses the same maxLength of 35 as verifyData, so text trimmed here always passes the
            // commit check.
            if (temp.length() > maxLength) {
                ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.you_enter_the_number_of_words_has_exceeded_the_limit));
                // The excess characters before the cursor are deleted in one pass, or from the
                // start of the text when the cursor is too close to it.
                int excess = s.length() - maxLength;
                // Pasting "xyz" at position 10 of a 34-character signature gives 37 characters
                // with the cursor at 13. Excess is 2 and delStart is 11, so "yz" is removed, "x"
                // is kept, and the cursor ends at 11.
                int delStart = editStart >= excess ? editStart - excess : 0;
                s.delete(delStart, delStart + excess);
                int tempSelection = delStart;
                // setText re-triggers the watcher, but the length is now within the limit.
                etContent.setText(s);
                // The cursor is placed where the deleted characters were after the text is set again.
                etContent.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void finish() {
        // The keyboard is hidden only when a view has focus, because getCurrentFocus returns null
        // otherwise.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the request code RequestCodeUtil gives LoginPassActivity. On RESULT_OK the
        // current text is sent again through complet, with id and token read afresh from
        // MyInfoModel.
        if(requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
            if (resultCode == Activity.RESULT_OK) {
                complet();
            }
        }
    }

    @Override
    public String getPageName() {
        // Page name reported through StatActivity, the same string as the nickname and handicap
        // edit screens.
        return "用户_修改个人信息";
    }
}
