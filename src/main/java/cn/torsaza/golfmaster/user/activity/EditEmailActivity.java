/*
 * Edits the signed-in user's email on the shared single-line text layout. onCreate fills the field
 * from the cached user info and sends back, commit and clear clicks to onClick. A commit with
 * non-blank text calls complete, which PUTs the trimmed email with the user's id and token. On
 * success the new email is written into the cached UserInfoBean and saved through MyInfoModel
 * before the page closes.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 修改邮箱（与修改昵称同一布局）
 */
public class EditEmailActivity extends StatActivity {

    private EditText etContent;
    private Dialog waitForDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_singline_text);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.person_info_email);
        // The page title is taken from the header text just set, so both show the same string.
        setTitle(tvTitle.getText());
        etContent = (EditText) findViewById(R.id.et_content);
        // Prefilled from MyInfoModel's cached user; the email is not reloaded from the server.
        etContent.setText(MyInfoModel.getInstance().getAll().getEmail());
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.ibtn_commit).setOnClickListener(this);
        findViewById(R.id.iv_del_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_del_content:
                etContent.setText("");
                break;
            case R.id.ibtn_commit:
                // Whitespace-only input counts as empty and shows a warning instead of sending
                // anything.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.showTips(R.drawable.tips_warning, getString(R.string.please_input_content));
                } else {
                    complete(etContent.getText().toString().trim());
                }
                break;
        }
    }

    private void complete(final String email) {
        waitForDialog = DialogUtil.createProgressDialog(this);
        waitForDialog.show();
        OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER + "/users/update_email")
                .tag(this)
                .params("email", email)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // Changes only the email in the cached bean, then saves the bean back; the
                        // server's reply body is not used.
                        UserInfoBean bean = MyInfoModel.getInstance().getAll();
                        bean.setEmail(email);
                        MyInfoModel.getInstance().saveAfterTheLoginInfo(bean);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On error the page stays open with the text intact, so the user can try
                        // again.
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(EditEmailActivity.this, false);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the progress dialog opened at the start of complete once the
                        // request ends.
                        if (waitForDialog != null && waitForDialog.isShowing()) {
                            waitForDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        // Cancels requests tagged with this activity whenever it stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "用户_修改个人信息";
    }
}
