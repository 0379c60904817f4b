/*
 * Registers a new account for the phone number passed in by the launching screen: the user enters
 * an SMS verification code, a password and an optional invite code, and the activity posts them to
 * the user service. Text watchers enable the register button only while both the code and the
 * password match their patterns, and onClick checks the inputs again before sending. Each network
 * call routes its result into onSucceed or onFailed with a tag constant. Two Timer-driven
 * countdowns, one for SMS resend and one for the voice-call option, post Messages to a main-thread
 * Handler that updates the resend button and the voice-call row.
 */
package cn.torsaza.golfmaster.user.activity;

import android.annotation.SuppressLint;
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
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.user.beans.AccountStatus;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.torsaza.golfmaster.utils.ResourcesUtils;
import cn.master.util.utils.AppUtils;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ta.utdid2.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends StatActivity {

    /**
     * Tags passed to onSucceed and onFailed to tell which request finished: SMS code resend,
     * registration, or voice-call code.
     */
    private final String TAG_RECODE = "recode";
    private final String TAG_REGISTER = "register";
    private final String TAG_VOICE_CODE = "voice_code";

    /**
     * Phone number from the launching intent's "phone" extra; used in every request and in the tip
     * text.
     */
    private String phone;
    private Button btn_register;
    private EditText ed_code, ed_pass, et_invite_code;
    private TextView tv_tip;
    private CheckBox cbox_i_agree;

    /**
     * Copies of the three inputs, refreshed at the start of each onClick; pass is also handed back
     * to the caller after registration.
     */
    private String code, pass, inviteCode;

    private TextView tv_hint;

    /**
     * Set by the text watchers; the register button is enabled only while both are true.
     */
    private boolean isHaveCode;
    private boolean isHavePass;

    /**
     * Written by both countdown timers on their worker threads; the resend button's enabled state
     * follows it.
     */
    private boolean isCanSend;

    /**
     * Seconds left before the SMS code can be resent; countDown lowers it once per second and
     * resets it to 60 when it reaches zero.
     */
    private int waitTime = 60;
    private Timer countDownTimer;
    /**
     * Seconds left in the voice-call wait; countDownVoice counts it down and resets it to 30 at
     * zero.
     */
    private int waitTimeVoice = 30;
    private TextView voice_code, voice_code_calling;
    private LinearLayout layout_voice_code;

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName()); //页面名称
        // Reports an analytics event under "me" with this page's name.
        MobclickAgent.onEventValue(this, "me", map, 1);
        phone = getIntent().getStringExtra("phone");
        setContentView(R.layout.layout_set_new_pass);
        initView();
        setTitle(getString(R.string.register));//注册
        // code_tips is a format string whose placeholder receives the phone number.
        tv_tip.setText(String.format(getString(R.string.code_tips), phone));
        // initView does not look up the register button, so it is found here; it starts disabled
        // until both fields are valid.
        btn_register = findViewById(R.id.btn_register);
        btn_register.setEnabled(false);
        // A channel name starting with "i" carries a fixed invite code
        inviteCode = AppUtils.readChannelFromApkMetaInfo(this);
        if (inviteCode != null && inviteCode.startsWith("i")) {
            // replace removes every "i", not just the leading one, so a channel of "i2048" gives
            // "2048"; the field is then locked against edits.
            inviteCode = inviteCode.replace("i", "");
            et_invite_code.setText(inviteCode);
            et_invite_code.setEnabled(false);
        } else {
            et_invite_code.setEnabled(true);
        }
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change: a match enables the button only if the password is
                // already valid, while a mismatch disables it at once.
                if (MatcherUtil.matcher(s.toString().trim(), MatcherUtil.ValuesType.CODE)) {
                    isHaveCode = true;
                    if (isHavePass)
                        btn_register.setEnabled(true);
                } else {
                    isHaveCode = false;
                    btn_register.setEnabled(false);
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
                // Mirrors the code watcher, so both flags must be true for the button to be
                // enabled.
                if (MatcherUtil.matcher(s.toString().trim(), MatcherUtil.ValuesType.PASS)) {
                    isHavePass = true;
                    if (isHaveCode)
                        btn_register.setEnabled(true);
                } else {
                    isHavePass = false;
                    btn_register.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fields are reread on each click, so the checks and the request see the current text.
        code = ed_code.getText().toString().trim();
        pass = ed_pass.getText().toString().trim();
        inviteCode = et_invite_code.getText().toString().trim();
        // Clears any earlier error before this action may set a new one.
        tv_hint.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            case R.id.btn_resend:
                resend(phone);
                break;
            case R.id.btn_register:
                // Checks stop at the first failure, in this order: empty password, password
                // pattern, empty code, terms checkbox. The code's pattern is not checked again
                // here because the watchers already keep the button disabled until it matches.
                if (StringUtil.isNullOrEmpty(pass)) {
                    setHint(getString(R.string.please_enter_the_password));
                    return;
                }
                if (!MatcherUtil.matcher(pass, MatcherUtil.ValuesType.PASS)) {
                    setHint(getString(R.string.please_enter_a_password_of_6_to_12_letters_or_Numbers));
                    return;
                }
                if (StringUtil.isNullOrEmpty(code)) {
                    setHint(getString(R.string.please_enter_the_verification_code));
                    return;
                }
                if (!cbox_i_agree.isChecked()) {
                    ToastUtil.show(R.string.please_select_i_have_read, ToastUtil.LENGTH_LONG);
                    return;
                }
                // The code field is sent as captcha and the invite code as code, following
                // register's parameter order.
                register(phone, pass, code, inviteCode);
                break;
            case R.id.btn_terms_of_use:
                callTermsOfUseIntent();
                break;
        }
    }

    private void callTermsOfUseIntent() {
        Intent intent = new Intent(this, TermsOfUseActivity.class);
        startActivity(intent);
    }

    /**
     * A null hint falls back to the generic registration-failed text.
     */
    private void setHint(String hint) {
        if (hint == null) hint = getString(R.string.registration_failed);
        tv_hint.setText(hint);
        tv_hint.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the registration without caching. The password is sent as its MD5 digest, and cid and
     * the device id identify the client. Both outcomes route through onSucceed or onFailed with
     * TAG_REGISTER.
     */
    private void register(String phone, String pass, String captcha, String code) {
        OkGo.<BaseResponse<UserInfoBean>>post(NetworkConstant.API_URL_USER + "/sessions/password_sigin").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone)
                .params("password", MD5.getMessageDigest(pass.getBytes()))
                .params("cid", MyInfoModel.getInstance().getCid())
                .params("captcha", captcha)
                .params("code", code)
                .params("device", DeviceInfo.getDevice(this).getDeviceId())
                .execute(new JsonCallback<BaseResponse<UserInfoBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<UserInfoBean>> response) {
                        onSucceed(TAG_REGISTER, false, response.body().data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        RegisterActivity.this.onFailed(TAG_REGISTER, code, msg);
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Asks the server to send a new SMS code. The condition value comes from the
     * LoginPassActivity.CaptchaMode extra, which the launching intent must carry.
     */
    private void resend(String phone) {
        OkGo.<BaseResponse<AccountStatus>>get(NetworkConstant.API_URL_USER + "/sessions/get_captcha").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone)
                .params("condition", ((LoginPassActivity.CaptchaMode) getIntent().getSerializableExtra(LoginPassActivity.CaptchaMode.class.getName())).getValue())
                .execute(new JsonCallback<BaseResponse<AccountStatus>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<AccountStatus>> response) {
                        onSucceed(TAG_RECODE, false, response.body().data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        RegisterActivity.this.onFailed(TAG_RECODE, code, msg);
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * canClickAble runs right after the three voice views are found because it only uses those: it
     * shows the voice-call link and hides the calling notice.
     */
    private void initView() {
        layout_voice_code = findViewById(R.id.layout_voice_code);
        voice_code = findViewById(R.id.voice_code);
        voice_code_calling = findViewById(R.id.voice_code_calling);
        canClickAble();
        ed_code = findViewById(R.id.et_code);
        ed_pass = findViewById(R.id.ed_pass);
        et_invite_code = findViewById(R.id.et_invite_code);
        tv_tip = findViewById(R.id.tv_tip);
        cbox_i_agree = findViewById(R.id.cbox_i_agree);
        tv_hint = findViewById(R.id.tv_hint);
        voice_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves focus to the code field so the user can type in the code that is read out
                // on the call.
                ed_code.requestFocus();
                // The row switches to the calling notice straight after this request is issued,
                // without waiting for the reply; onFailed switches it back.
                OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v1/user/sessions/captcha_voice").tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("phone", phone)
                        .execute(new JsonCallback<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> response) {
                                onSucceed(TAG_VOICE_CODE, false, response.body().data);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                RegisterActivity.this.onFailed(TAG_VOICE_CODE, code, msg);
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
        // Starts the resend countdown on every resume. countDown cancels any timer already
        // running, but waitTime keeps its value, so a resume in mid-count carries on from where it
        // was.
        countDown();
    }

    /**
     * A nonzero code is turned into its decimal text and looked up with ResourcesUtils.getString;
     * for example, code 1002 is looked up as "1002". Code 0 shows the generic server error. A
     * voice-code failure restores the voice-call link, and any other failure enables the resend
     * button again.
     */
    public void onFailed(String tag, int code, String msg) {
        tv_hint.setVisibility(View.INVISIBLE);
        if (TAG_VOICE_CODE.equals(tag)) {
            voice_code_calling.setVisibility(View.GONE);
            layout_voice_code.setVisibility(View.VISIBLE);
            if (code != 0) {
                setHint(ResourcesUtils.getString(code + ""));
            } else {
                setHint(getString(R.string.servererrortips));
            }
        } else {
            findViewById(R.id.btn_resend).setEnabled(true);
            if (code != 0) {
                setHint(ResourcesUtils.getString(code + ""));
            } else {
                setHint(getString(R.string.servererrortips));
            }
        }

    }

    /**
     * The success flag is ignored; only tag decides the branch.
     */
    public void onSucceed(String tag, boolean success, Object json) {
        tv_hint.setText("");
        if (TAG_RECODE.equals(tag)) {
            // A successful resend restarts the countdown that keeps the resend button disabled.
            countDown();
            ToastUtil.show(getString(R.string.verification_code_sent_successfully));
        } else if (TAG_REGISTER.equals(tag)) {
            findViewById(R.id.btn_resend).setEnabled(true);
            // The plain password is put on the launching intent, which goes back to the caller
            // with RESULT_OK.
            getIntent().putExtra("password", pass);
            if (json != null) {
                // Any exception while saving the login info is swallowed; the activity still
                // returns RESULT_OK and finishes.
                try {
                    MyInfoModel.getInstance().saveAfterTheLoginInfo((UserInfoBean) json);
                    ToastUtil.show(R.string.loginscusses);
                } catch (Exception e) {
                }
            }
            hideSoftKeyboard();
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (TAG_VOICE_CODE.equals(tag)) {
            // The voice call was accepted, so start the 30-second wait that keeps the calling
            // notice on screen.
            countDownVoice();
        }

    }

    private void hideSoftKeyboard() {
        // Hides the keyboard only when some view has focus and is attached to a window.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Ticks once per second on a background Timer, starting at once. Starting from 60, the first
     * tick shows 59. On the tick where waitTime reaches 0, it resets to 60, restores the resend
     * label and cancels itself.
     */
    private void countDown() {
        if (countDownTimer != null) countDownTimer.cancel();
        final Timer timer = new Timer();
        countDownTimer = timer;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                // Because the decrement comes first, the displayed count runs from 59 down to 1.
                if (--waitTime > 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = waitTime + getString(R.string.second);
                    handler.sendMessage(msg);
                    isCanSend = false;
                } else {
                    isCanSend = true;
                }
                if (isCanSend) {
                    waitTime = 60;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = getString(R.string.get_re_verification_code);
                    handler.sendMessage(msg);
                    timer.cancel();
                }
                // Sent on every tick so the resend button follows isCanSend: disabled while
                // counting, enabled on the final tick.
                Message msg = new Message();
                msg.obj = isCanSend;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Shows the tappable voice-call row and hides the calling notice.
     */
    private void canClickAble() {
        layout_voice_code.setVisibility(View.VISIBLE);
        voice_code_calling.setVisibility(View.GONE);
        Spanny spanny = new Spanny();
        spanny.append(getString(R.string.phone_call_please_pay_attention_to_the_call));
        voice_code_calling.setText(spanny);
    }

    /**
     * Shows the calling notice with the wait read from waitTimeVoice when the message is handled;
     * with 12 left it ends in "(12s)...". The voice-call row is hidden.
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
     * Unlike countDown, this timer is not kept in a field, so only its own cancel stops it.
     * Starting from 30, each tick decrements and then sends what 3, so the notice shows 29 down to
     * 0. The tick after that resets to 30 and sends what 4 to restore the link.
     */
    private void countDownVoice() {
        final Timer timer = new Timer();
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
     * Created on the main thread when the activity is built, so handleMessage runs there and may
     * touch views. what 0 sets the resend label, 2 sets its enabled state, and 3 and 4 switch the
     * voice-call row.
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
        // Cancels in-flight requests tagged with this activity so their callbacks do not update
        // views after the screen stops.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Page name sent with the analytics event in onCreate.
     */
    @Override
    public String getPageName() {
        return "用户_注册";
    }
}
