/*
 * Runs a phone-captcha screen that either signs the user in or resets their password, depending on
 * the CaptchaMode extra the caller passes. onCreate reads the phone number and mode, shows or
 * hides the password row, and wires text watchers that enable the next button only while the code
 * and password both match their patterns. It then starts the resend countdown. onClick validates
 * the input and posts the phone, the MD5 of the password and the captcha; replies to that, to
 * resend and to voice-code requests all pass through onSucceed and onFailed, keyed by tag. Two
 * java.util.Timer countdowns tick off the main thread and post Messages to handler, which updates
 * the resend button and the voice-code views on the main thread.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.user.beans.AccountStatus;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.torsaza.golfmaster.utils.ResourcesUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class SetPassActivity extends StatActivity {

    /**
     * Must be checked before onClick will call setPass; otherwise a long toast is shown and
     * nothing is sent.
     */
    private CheckBox cbox_i_agree;
    private TextView voice_code, voice_code_calling;

    private LinearLayout layout_voice_code;

    /**
     * 验证码
     */
    private EditText ed_code;
    /**
     * 密码
     */
    private EditText ed_pass;// 密码
    /**
     * 邀请码
     */
    private EditText et_invite_code;
    private TextView tv_tip;
    private Button btn_next;
    /**
     * phone comes from the "phone" extra once; pass and code are re-read from the fields on every
     * click.
     */
    private String phone;
    private String pass;
    private String code;
    private final String TAG_RECODE = "recode";
    private final String TAG_SETPASS = "setpass";
    private final String TAG_LOGIN = "login";
    private final String TAG_VOICE_CODE = "voice_code";
    /**
     * Each flag tracks whether its field currently matches its pattern. isHavePass starts true in
     * LOGIN mode when the account already has a password, so the code alone gates the button.
     */
    private boolean isHaveCode;
    private boolean isHavePass;
    /**
     * Written by the timer threads and forwarded to handler as message 2 to enable or disable
     * btn_resend.
     */
    private boolean isCanSend;

    private TextView tv_hint;

    /**
     * Clears the hint, except in LOGIN mode for an account whose "date" AccountStatus password
     * flag is not "1", where it asks the user to set a password. onClick calls it before
     * validating and onSucceed calls it first, so stale errors disappear.
     */
    private void resetTvHint() {
        LoginPassActivity.CaptchaMode captchaMode = (LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName());

        switch (captchaMode) {
            case LOGIN:
                if (!"1".equals(((AccountStatus) getIntent().getSerializableExtra("date")).getPassword()))
                    tv_hint.setText(getString(R.string.please_set_a_password));
                else
                    tv_hint.setText("");
                break;
            case RESET:
            default:
                tv_hint.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends an analytics event tagged with this screen's page name.
        Map<String, String> params = new HashMap<>();
        params.put("page", getPageName());
        MobclickAgent.onEventValue(this, "me", params, 1);
        phone = getIntent().getStringExtra("phone");
        setContentView(R.layout.layout_set_pass);
        initView();
        tv_tip.setText(getString(R.string.code_tips, phone));

        btn_next = (Button) findViewById(R.id.btn_next);
        // Stays disabled until the watchers below see valid input.
        btn_next.setEnabled(false);

        LoginPassActivity.CaptchaMode captchaMode = (LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName());
        // Without a mode the screen cannot decide what to do, so it toasts and finishes before any
        // watcher or countdown is set up.
        if (captchaMode == null) {
            ToastUtil.show("请升级到最新版本使用此功能");
            finish();
            return;
        }
        switch (captchaMode) {
            case LOGIN:
                setTitle(getString(R.string.phone_login));
                // A password flag of "1" means the account already has a password, so the password
                // row is hidden and isHavePass is preset.
                if ("1".equals(((AccountStatus) getIntent().getSerializableExtra("date")).getPassword())) {
                    findViewById(R.id.layout_pass).setVisibility(View.GONE);
                    findViewById(R.id.view_line).setVisibility(View.GONE);
                    isHavePass = true;
                } else {
                    findViewById(R.id.layout_pass).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                }
                break;
            case RESET:
                findViewById(R.id.layout_pass).setVisibility(View.VISIBLE);
                findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                setTitle(getString(R.string.reset_your_password));
                break;
            default:
                break;
        }


        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-checks the trimmed code. A valid code enables the button only
                // if the password is also valid, while an invalid one disables it regardless.
                // Example: in LOGIN mode with flag "1", isHavePass is already true, so typing a
                // matching code enables the button at once.
                if (MatcherUtil.matcher(s.toString().trim(), MatcherUtil.ValuesType.CODE)) {
                    isHaveCode = true;
                    if (isHavePass) {
                        btn_next.setEnabled(true);
                    }
                } else {
                    isHaveCode = false;
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the code watcher: a valid password enables the button only if isHaveCode
                // is already set.
                if (MatcherUtil.matcher(s.toString().trim(), MatcherUtil.ValuesType.PASS)) {
                    isHavePass = true;
                    if (isHaveCode) {
                        btn_next.setEnabled(true);
                    }
                } else {
                    isHavePass = false;
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        resetTvHint();
        // Starts the 60-second resend countdown right away, so btn_resend is disabled from the
        // first tick.
        countDown();
    }

    /**
     * A null error picks a generic message: login_failed for LOGIN mode on an account whose
     * password flag is "1", otherwise password_failure.
     */
    private void setHint(String error) {
        if (error == null) {
            if (getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName()).equals(LoginPassActivity.CaptchaMode.LOGIN) && ((AccountStatus) getIntent().getSerializableExtra("date")).getPassword().equals("1"))
                error = getString(R.string.login_failed);
            else
                error = getString(R.string.password_failure);
        }
        tv_hint.setText(error);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        resetTvHint();
        // Both values are trimmed, so surrounding spaces never reach validation or the request.
        code = ed_code.getText().toString().trim();
        pass = ed_pass.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_next:
                if (StringUtil.isNullOrEmpty(code)) {
                    setHint(getString(R.string.please_enter_the_verification_code));
                    return;
                }
                LoginPassActivity.CaptchaMode captchaMode = (LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName());
                AccountStatus accountStatus = (AccountStatus) getIntent().getSerializableExtra("date");
                switch (captchaMode) {
                    case LOGIN:
                        // Re-reads the extras. The condition is true unless the account already
                        // has a password, in which case a non-empty password matching the PASS
                        // pattern is required.
                        if (!getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName()).equals(LoginPassActivity.CaptchaMode.LOGIN) || !((AccountStatus) getIntent().getSerializableExtra("date")).getPassword().equals("1")) {
                            if (StringUtil.isNullOrEmpty(pass)) {
                                setHint(getString(R.string.please_enter_the_password));
                                return;
                            } else {
                                if (!MatcherUtil.matcher(pass, MatcherUtil.ValuesType.PASS)) {
                                    setHint(getString(R.string.password_does_not_conform_to_the_rules));
                                    return;
                                }
                            }
                        } else {
                            // An account that already has a password signs in by code alone. The
                            // request then carries the MD5 of an empty byte array, and onSucceed
                            // returns "" as the "password" extra.
                            pass = "";
                        }
                        break;
                    case RESET:
                    default:
                        // RESET always requires a non-empty password that matches the PASS
                        // pattern.
                        if (StringUtil.isNullOrEmpty(pass)) {
                            setHint(getString(R.string.please_enter_the_password));
                            return;
                        } else {
                            if (!MatcherUtil.matcher(pass, MatcherUtil.ValuesType.PASS)) {
                                setHint(getString(R.string.password_does_not_conform_to_the_rules));
                                return;
                            }
                        }
                        break;
                }
                // The agreement check runs after the field checks, so field errors are reported
                // first.
                if (!cbox_i_agree.isChecked()) {
                    cn.torsaza.golfmaster.utils.ToastUtil.show(R.string.please_select_i_have_read, cn.torsaza.golfmaster.utils.ToastUtil.LENGTH_LONG);
                    return;
                }
                setPass(phone, pass, code);
                break;
            case R.id.btn_resend:
                resend(phone);
                break;
            case R.id.btn_terms_of_use:
                callTermsOfUseIntent();
                break;
            default:
                break;
        }
    }

    private void callTermsOfUseIntent() {
        Intent i = new Intent(this, TermsOfUseActivity.class);
        startActivity(i);
    }

    /**
     * POSTs to sessions/captcha_sigin without caching. The password is sent as the MD5 of its
     * bytes in the platform default charset, and cid comes from MyInfoModel. Success hands the
     * UserInfoBean to onSucceed under TAG_SETPASS, and errors go to onFailed under the same tag.
     */
    private void setPass(String phone, String pass, String code) {
        OkGo.<BaseResponse<UserInfoBean>>post(NetworkConstant.API_URL_USER + "/sessions/captcha_sigin")//请求方式和请求url
                .tag(TAG_SETPASS)//请求的 tag, 主要用于取消对应的请求
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone)
                .params("password", MD5.getMessageDigest(pass.getBytes()))
                .params("captcha", code)
                .params("cid", MyInfoModel.getInstance().getCid())
                .execute(new JsonCallback<BaseResponse<UserInfoBean>>() {// 自定义的Json回调
                    @Override
                    public void onSuccess(Response<BaseResponse<UserInfoBean>> response) {
                        onSucceed(TAG_SETPASS, false, response.body().data);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        SetPassActivity.this.onFailed(TAG_SETPASS, errorCode, error);
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * GETs a new captcha, with condition set to the mode's value. Success restarts countDown
     * through TAG_RECODE; failure re-enables btn_resend through onFailed.
     */
    private void resend(String phone) {
        OkGo.<BaseResponse<AccountStatus>>get(NetworkConstant.API_URL_USER + "/sessions/get_captcha")//请求方式和请求url
                .tag(this)//请求的 tag, 主要用于取消对应的请求
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone)
                .params("condition", ((LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName())).getValue())
                .execute(new JsonCallback<BaseResponse<AccountStatus>>() {// 自定义的Json回调
                    @Override
                    public void onSuccess(Response<BaseResponse<AccountStatus>> response) {
                        onSucceed(TAG_RECODE, false, response.body().data);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        SetPassActivity.this.onFailed(TAG_RECODE, errorCode, error);
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }


    private void initView() {
        layout_voice_code = (LinearLayout) findViewById(R.id.layout_voice_code);
        voice_code = (TextView) findViewById(R.id.voice_code);
        voice_code_calling = (TextView) findViewById(R.id.voice_code_calling);
        // canClickAble touches layout_voice_code and voice_code_calling, so it must run after
        // those two lookups.
        canClickAble();
        ed_code = (EditText) findViewById(R.id.et_code);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        cbox_i_agree = (CheckBox) findViewById(R.id.cbox_i_agree);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        // Moves focus to the code field and requests a voice captcha. The calling text replaces
        // the link at once, before any reply; a failure swaps them back in onFailed.
        voice_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_code.requestFocus();
                OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v1/user/sessions/captcha_voice")//请求方式和请求url
                        .tag(this)//请求的 tag, 主要用于取消对应的请求
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("phone", phone)
                        .execute(new JsonCallback<BaseResponse<String>>() {// 自定义的Json回调
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> response) {
                                onSucceed(TAG_VOICE_CODE, false, response.body().data);
                            }

                            @Override
                            public void onError(int errorCode, String error) {
                                SetPassActivity.this.onFailed(TAG_VOICE_CODE, errorCode, error);
                            }

                            @Override
                            public void onNeedLogin() {

                            }
                        });

                voice_code_calling.setVisibility(View.VISIBLE);
                layout_voice_code.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * A non-zero errorCode is looked up as a string resource named by its decimal digits, for
     * example 1002 becomes "1002", while zero falls back to servererrortips. A voice-code failure
     * restores the voice link; any other failure re-enables btn_resend.
     */
    public void onFailed(String tag, int errorCode, String strMsg) {
        if (TAG_VOICE_CODE.equals(tag)) {
            voice_code_calling.setVisibility(View.GONE);
            layout_voice_code.setVisibility(View.VISIBLE);
            if (errorCode != 0) {
                setHint(ResourcesUtils.getString("" + errorCode));
            } else {
                setHint(getString(R.string.servererrortips));
            }
        } else {
            findViewById(R.id.btn_resend).setEnabled(true);
            if (errorCode != 0) {
                setHint(ResourcesUtils.getString("" + errorCode));
            } else {
                setHint(getString(R.string.servererrortips));
            }
        }
    }

    /**
     * Dispatches by tag: a resend restarts the countdown, a sign-in stores the user and finishes,
     * and a voice call starts its own countdown.
     */
    public void onSucceed(String tag, boolean hasMore, Object object) {
        resetTvHint();
        if (TAG_RECODE.equals(tag)) {
            countDown();
            return;
        }
        if (TAG_SETPASS.equals(tag) || TAG_LOGIN.equals(tag)) {
            findViewById(R.id.btn_resend).setEnabled(true);
            // The entered password, or "" when it was skipped, is returned to the caller through
            // the result intent.
            getIntent().putExtra("password", pass);
            if (object != null) {
                // A failed cast or save is swallowed, and the screen still toasts success and
                // finishes.
                try {
                    UserInfoBean userInfoBean = (UserInfoBean) object;
                    MyInfoModel.getInstance().saveAfterTheLoginInfo(userInfoBean);
                } catch (Exception e) {
                }
            }
            cn.torsaza.golfmaster.utils.ToastUtil.show(getString(R.string.loginscusses));
            hideSoftKeyboard();
            // The original intent is reused as the result, so the caller gets back its own extras
            // plus "password".
            setResult(RESULT_OK, getIntent());
            finish();
            return;
        }
        if (TAG_VOICE_CODE.equals(tag)) {
            tv_hint.setText("");
            countDownVoice();
            return;
        }
    }

    private void hideSoftKeyboard() {
        // Hides the keyboard only when some view has focus and is attached to a window, because
        // hideSoftInputFromWindow needs that view's token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Remaining seconds for the resend and voice countdowns. Each one resets itself to its start
     * value when it reaches zero.
     */
    private int waitTime = 60;
    private int waitTimeVoice = 30;

    /**
     * Ticks every 1000 ms starting immediately, posting the remaining time as message 0 and the
     * disabled state as message 2. Trace: the first tick shows 59 plus the second label, and the
     * sixtieth shows 0. The sixty-first tick posts get_re_verification_code, re-enables the
     * button, resets waitTime to 60 and cancels the timer.
     */
    private void countDown() {
        final java.util.Timer timer = new java.util.Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitTime > 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    waitTime--;
                    msg.obj = waitTime + getString(R.string.second);
                    handler.sendMessage(msg);
                    isCanSend = false;
                } else {
                    isCanSend = true;
                    waitTime = 60;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = getString(R.string.get_re_verification_code);
                    handler.sendMessage(msg);
                    timer.cancel();
                }
                Message msg = new Message();
                msg.obj = isCanSend;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Shows the voice-code link and hides the calling text, resetting that text to the message
     * without a time.
     */
    private void canClickAble() {
        layout_voice_code.setVisibility(View.VISIBLE);
        voice_code_calling.setVisibility(View.GONE);
        Spanny spanny = new Spanny();
        spanny.append(getString(R.string.phone_call_please_pay_attention_to_the_call));
        voice_code_calling.setText(spanny);
    }

    /**
     * Rebuilds the calling text from the current waitTimeVoice, so with 29 seconds left it ends in
     * "(29s)...".
     */
    private void noClickAble() {
        layout_voice_code.setVisibility(View.GONE);
        voice_code_calling.setVisibility(View.VISIBLE);
        Spanny spanny = new Spanny();
        spanny.append(getString(R.string.phone_call_please_pay_attention_to_the_call_have_time));

        spanny.append("(");
        spanny.append(waitTimeVoice + "s");
        spanny.append(")");

        spanny.append("...");

        voice_code_calling.setText(spanny);
    }

    /**
     * Same pattern as countDown but over 30 seconds. Message 3 repaints through noClickAble, which
     * reads the field rather than msg.obj; message 4 restores the link and the timer is cancelled.
     */
    private void countDownVoice() {
        final java.util.Timer timer = new java.util.Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (waitTimeVoice > 0) {
                    Message msg = new Message();
                    msg.what = 3;
                    waitTimeVoice--;
                    msg.obj = waitTimeVoice;
                    handler.sendMessage(msg);
                    isCanSend = false;
                } else {
                    isCanSend = true;
                    waitTimeVoice = 30;
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = getString(R.string.can_click);
                    handler.sendMessage(msg);
                    timer.cancel();
                }
                Message msg = new Message();
                msg.obj = isCanSend;
                msg.what = 5;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views. Code 0 sets btn_resend text, 2 sets its enabled state, and 3 and 4 switch
     * the voice-code views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ((TextView) findViewById(R.id.btn_resend)).setText((String) msg.obj);
                    break;
                case 2:
                    findViewById(R.id.btn_resend).setEnabled((Boolean) msg.obj);
                    break;
                case 3:
                    noClickAble();
                    break;
                case 4:
                    canClickAble();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending OkGo requests tagged with this activity when it stops, so their
        // callbacks don't run.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        return "用户_设置密码";
    }
}
