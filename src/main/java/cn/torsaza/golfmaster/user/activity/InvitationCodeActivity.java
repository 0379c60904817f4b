/*
 * Lets the user submit an invitation code. The next button is enabled only while the field holds
 * non-blank text, and pressing it trims the text and posts it together with the device id, user id
 * and token. Success shows a toast and closes the screen. Failure shows the server message, or a
 * string looked up by status code, in the hint line below the field. The trimmed code is kept in a
 * field so onActivityResult can send it again after another screen returns OK.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ResourcesUtils;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ta.utdid2.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码
 *
 */

public class InvitationCodeActivity extends StatActivity {

    private EditText et_phone;

    private TextView tv_hint;

    private Dialog submitDialog;


    /**
     * A null message falls back to the send_failure string, and the hint line is made visible
     * every time.
     */
    private void setHint(String error) {
        if (error == null) {
            error = getString(R.string.send_failure);
        }
        tv_hint.setText(error);
        tv_hint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code with RESULT_OK resends the code captured on the last click; if none has
        // been captured yet, the prompt is shown instead.
        if (resultCode == RESULT_OK) {
            if (StringUtil.isNullOrEmpty(phone)) {
                tv_hint.setText(getString(R.string.please_enter_the_invitation_code));
                return;
            }
            sendCode(phone);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a "me" analytics event naming this page before the layout is set.
        Map<String, String> map = new HashMap<>();
        map.put("page", "邀请码");
        MobclickAgent.onEventValue(this, "me", map, 1);
        setContentView(R.layout.activity_invitation_code);
        initView();
        // The button starts disabled, and only the watcher below turns it on.
        findViewById(R.id.btn_next).setEnabled(false);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the previous error text.
                tv_hint.setText("");
                // Whitespace-only text counts as empty, so input of just spaces keeps the button
                // disabled.
                if (s.toString().trim().length() > 0) {
                    findViewById(R.id.btn_next).setEnabled(true);
                } else {
                    findViewById(R.id.btn_next).setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    private String phone;

    @Override
    public void onClick(View v) {
        // The base class handler runs first, then btn_next is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Stored in the field as well, so onActivityResult can resend the same code.
                phone = et_phone.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(phone)) {
                    tv_hint.setText(getString(R.string.please_enter_the_invitation_code));
                } else {
                    sendCode(phone);
                }
                break;
        }
    }

    /**
     * 邀请
     *
     * @param phone 邀请码
     */
    private void sendCode(String phone) {
        String did = DeviceInfo.getDevice(this).getDeviceId();
        // A device id is required; without one the request is not sent and no dialog appears.
        if (did == null) {
            ToastUtil.show(getString(R.string.did_not_get_to_the_device_ID));
            return;
        }
        Log.e("" + getPageName(), "" + did);
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();
        // Tagged with this activity so onStop can cancel the request.
        PostRequest postRequest = OkGo.post(NetworkConstant.API_URL_USER + "/users/bind_invitation_code").tag(this);
        postRequest.params("invitation_code", phone);
        postRequest.params("device", did);
        postRequest.params("user_uuid", MyInfoModel.getInstance().getMyId());
        postRequest.params("token", MyInfoModel.getInstance().getToken());
        postRequest.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                ToastUtil.show(InvitationCodeActivity.this.getString(R.string.authentication_successful));
                tv_hint.setText("");
                finish();
            }

            @Override
            public void onError(int statusCode, String serverMsg) {
                if (!TextUtils.isEmpty(serverMsg)) {
                    setHint(serverMsg);
                } else {
                    // With no server message, the status code as text is used as the key for
                    // ResourcesUtils; if that lookup yields null, setHint shows send_failure.
                    setHint(ResourcesUtils.getString(statusCode + ""));
                }
                tv_hint.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(InvitationCodeActivity.this, true);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog after every outcome of the request.
                if (submitDialog != null && submitDialog.isShowing()) {
                    submitDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancels any pending request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "用户_邀请码";
    }
}
