/*
 * Sets or changes the signed-in user's login password. The isPass extra says whether a password
 * already exists, and only then is the old-password field shown, required and sent. onClick checks
 * for empty input and the PASS pattern, writing any problem into tv_hint. submit then sends a PUT
 * with MD5 digests of the passwords plus the user's id and token. Success finishes with RESULT_OK;
 * failure shows the server message in tv_hint.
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
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

/**
 * 设置/修改登录密码：已有密码（isPass）时需输入原密码
 */
public class ChangePasswordActivity extends StatActivity {

    private boolean isPass;
    private EditText ed_old_pass, ed_new_pass;
    private TextView tv_hint;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Defaults to false, which hides the old-password field and skips the old_password
        // parameter.
        isPass = getIntent().getBooleanExtra("isPass", false);
        setTitle(getIntent().getStringExtra("title"));
        ed_old_pass = (EditText) findViewById(R.id.ed_old_pass);
        ed_new_pass = (EditText) findViewById(R.id.ed_new_pass);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        ed_old_pass.setVisibility(isPass ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            // Both inputs are trimmed, so input of only spaces counts as empty.
            String oldPass = ed_old_pass.getText().toString().trim();
            String newPass = ed_new_pass.getText().toString().trim();
            // Example: with isPass false an empty old field is accepted, but an empty new field
            // still stops here. Only the new password is checked against the PASS pattern.
            if ((isPass && TextUtils.isEmpty(oldPass)) || TextUtils.isEmpty(newPass)) {
                tv_hint.setText(R.string.please_enter_the_password);
                return;
            }
            if (!MatcherUtil.matcher(newPass, MatcherUtil.ValuesType.PASS)) {
                tv_hint.setText(R.string.please_enter_a_password_of_6_to_12_letters_or_Numbers);
                return;
            }
            submit(oldPass, newPass);
        }
    }

    private void submit(String oldPass, String newPass) {
        dialog = DialogUtil.createProgressDialog(this);
        dialog.show();
        // The new password is sent as the MD5 digest of its bytes in the platform default charset,
        // not as typed.
        PutRequest<BaseResponse<String>> request = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL_USER + "/users/update_password")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("password", MD5.getMessageDigest(newPass.getBytes()));
        // old_password is added only when a password exists, matching the field shown in onCreate.
        if (isPass) {
            request.params("old_password", MD5.getMessageDigest(oldPass.getBytes()));
        }
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                ToastUtil.show(R.string.modify_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Errors stay on the page in tv_hint so the user can retry. The server message is
                // used, or a generic text when it is empty.
                tv_hint.setText(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(ChangePasswordActivity.this, true);
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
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
        return "用户_修改密码";
    }
}
