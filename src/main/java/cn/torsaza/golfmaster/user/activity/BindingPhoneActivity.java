/*
 * Lets a user bind a phone number: they request an SMS or voice verification code for the entered
 * number, then submit the number and code to the bind endpoint. The complete button is enabled
 * only while both fields pass MatcherUtil's phone and code checks. A successful code request
 * starts a 60-second countdown on the resend button, driven by a main-thread handler. A successful
 * bind stores the returned user, records the phone and the bound flag with ThirdPartyLoginModel,
 * and finishes with RESULT_OK. Requests are tagged with the activity so onStop can cancel them.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.beans.AccountStatus;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * 绑定手机号：第三方登录后（带 getLogin_uuid，已有账号时带 getUuid/getToken），或已登录用户在账户信息、钱包里绑定
 */
public class BindingPhoneActivity extends StatActivity {

    private EditText et_phone, ed_code;
    private Button btn_resend, btn_complete;
    private LinearLayout layout_voice_code;
    private TextView voice_code_calling;
    private Dialog dialog;
    /**
     * Seconds left before resend is allowed again. The countdown decrements it and resets it to 60
     * when it reaches zero, so every countdown starts from 60.
     */
    private int waitTime = 60;
    /**
     * Bound to the main looper so countdown steps touch the buttons on the UI thread; onDestroy
     * drops its pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        setTitle(getString(R.string.binding_phone));
        et_phone = (EditText) findViewById(R.id.et_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        btn_resend = (Button) findViewById(R.id.btn_resend);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        layout_voice_code = (LinearLayout) findViewById(R.id.layout_voice_code);
        voice_code_calling = (TextView) findViewById(R.id.voice_code_calling);
        // Starts disabled; the shared watcher below enables it only once both fields are valid.
        btn_complete.setEnabled(false);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields share this watcher, so editing either one re-checks both. phone()
                // trims the number, and the code is trimmed here.
                btn_complete.setEnabled(MatcherUtil.matcher(phone(), MatcherUtil.ValuesType.PHONE)
                        && MatcherUtil.matcher(ed_code.getText().toString().trim(), MatcherUtil.ValuesType.CODE));
            }
        };
        et_phone.addTextChangedListener(watcher);
        ed_code.addTextChangedListener(watcher);
        findViewById(R.id.voice_code).setOnClickListener(this);
        btn_resend.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    private String phone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_resend:
                // Validates before any request is sent; an invalid number only shows an error
                // toast.
                if (!MatcherUtil.matcher(phone(), MatcherUtil.ValuesType.PHONE)) {
                    ToastUtil.show(R.string.error_tel);
                    return;
                }
                sendCode(NetworkConstant.API_URL_USER + "/sessions/captcha");
                break;
            case R.id.voice_code:
                if (!MatcherUtil.matcher(phone(), MatcherUtil.ValuesType.PHONE)) {
                    ToastUtil.show(R.string.error_tel);
                    return;
                }
                // Hides the voice-code option and shows the calling notice; onError in sendCode
                // shows the option again if the request fails.
                layout_voice_code.setVisibility(View.GONE);
                voice_code_calling.setVisibility(View.VISIBLE);
                voice_code_calling.setText(R.string.phone_call_please_pay_attention_to_the_call);
                sendCode(NetworkConstant.API_URL_USER + "/sessions/captcha_voice");
                break;
            case R.id.btn_complete:
                bind();
                break;
        }
    }

    private void sendCode(String url) {
        // Moves focus to the code field so the user can type the code once it arrives.
        ed_code.requestFocus();
        // Sends the trimmed phone as a GET parameter with caching off. The AccountStatus body is
        // not read; success only triggers the toast and the countdown.
        OkGo.<BaseResponse<AccountStatus>>get(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone())
                .execute(new JsonCallback<BaseResponse<AccountStatus>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AccountStatus>> response) {
                        ToastUtil.show(R.string.verification_code_sent_successfully);
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the resend button usable.
                        countDown();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        layout_voice_code.setVisibility(View.VISIBLE);
                        voice_code_calling.setVisibility(View.GONE);
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.send_failure) : msg);
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    /**
     * Disables resend and ticks once a second. With waitTime at 60 the button shows 60, then 59
     * after one second, down to 1. The 60th tick brings waitTime to 0, which resets it to 60,
     * re-enables the button and restores its text.
     */
    private void countDown() {
        btn_resend.setEnabled(false);
        btn_resend.setText(waitTime + getString(R.string.second));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitTime--;
                if (waitTime > 0) {
                    btn_resend.setText(waitTime + getString(R.string.second));
                    handler.postDelayed(this, 1000);
                } else {
                    waitTime = 60;
                    btn_resend.setEnabled(true);
                    btn_resend.setText(R.string.get_re_verification_code);
                }
            }
        }, 1000);
    }

    private void bind() {
        // When getUuid comes in the intent, its id and the getToken extra are used. Otherwise the
        // signed-in user's id and token come from MyInfoModel. If getUuid is present but getToken
        // is not, token stays null.
        String userUuid = getIntent().getStringExtra("getUuid");
        String token = getIntent().getStringExtra("getToken");
        if (userUuid == null) {
            userUuid = MyInfoModel.getInstance().getMyId();
            token = MyInfoModel.getInstance().getToken();
        }
        dialog = DialogUtil.createProgressDialog(this);
        dialog.show();
        // login_uuid is taken straight from the getLogin_uuid extra, and cid comes from
        // MyInfoModel; the phone and captcha are trimmed like the inputs checked by the watcher.
        OkGo.<BaseResponse<UserInfoBean>>post(NetworkConstant.API_URL_USER_V10 + "/sessions/bind_phone")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("login_uuid", getIntent().getStringExtra("getLogin_uuid"))
                .params("user_uuid", userUuid)
                .params("token", token)
                .params("phone", phone())
                .params("captcha", ed_code.getText().toString().trim())
                .params("cid", MyInfoModel.getInstance().getCid())
                .execute(new JsonCallback<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<UserInfoBean>> response) {
                        // A null data body still counts as success: the stored user is left as it
                        // is, but the phone and bound flag are still saved.
                        UserInfoBean user = response.body().data;
                        if (user != null) {
                            MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
                        }
                        ThirdPartyLoginModel.setThirdPartyLoginKey(BindingPhoneActivity.this, phone());
                        ThirdPartyLoginModel.setBounded(BindingPhoneActivity.this, true);
                        ToastUtil.show(R.string.binding_success);
                        // Returns the launching intent as the result data, so the caller gets its
                        // own extras back.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.servererrortips) : msg);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(BindingPhoneActivity.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the progress dialog shown at the start of bind once the
                        // request ends.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown Runnable so it cannot touch the buttons after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Cancels every OkGo request tagged with this activity whenever it stops, not only when it
        // is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "用户_绑定手机号";
    }
}
