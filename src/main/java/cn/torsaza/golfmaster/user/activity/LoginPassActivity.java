/*
 * Signs a user in by phone number with an SMS or voice captcha, by phone number and password, or
 * through a QQ, Wechat or SinaWeibo account obtained via ShareSDK, and returns RESULT_OK to its
 * caller once the session is saved in MyInfoModel. Two layouts share one screen: btn_login_method
 * swaps layout_captcha and layout_password and copies the number between ed_phone and ed_account,
 * while the phone field follows whichever field was last edited or switched from and feeds every
 * captcha and login request. Captcha requests start Timer countdowns whose ticks run off the main
 * thread and reach the views only as messages to handler. Third-party logins post the platform's
 * credentials to a pre-create endpoint, then either finish or open BindingPhoneActivity, whose OK
 * result comes back through onActivityResult and closes this screen too. Every OkGo request is
 * tagged with the activity so onStop can cancel it, and each request's onFinish dismisses the
 * shared progress dialog.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.Constants;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.user.beans.AccountStatus;
import cn.torsaza.golfmaster.user.beans.PreviewUser;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.user.shareSDKlogin.LoginApi;
import cn.torsaza.golfmaster.user.shareSDKlogin.OnLoginListener;
import cn.torsaza.golfmaster.user.shareSDKlogin.UserInfo;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 密码登录
 * 验证码登录
 */
public class LoginPassActivity extends StatActivity {

    private final String TAG = LoginPassActivity.class.getCanonicalName();
    private LinearLayout layout_captcha, layout_password;
    private Button btn_obtain_captcha, btn_login, btn_login_method;
    private EditText ed_phone, ed_code, ed_account, ed_pass;
    private TextView tv_hint;
    /**
     * Written by both countDown and countDownVoice on their timer threads and sent to handler as
     * the obj of the follow-up message on each tick; false while a countdown is running, true once
     * it has reached zero.
     */
    private boolean isCanSend;
    /**
     * Seconds left before the SMS captcha can be requested again; countDown decrements it once per
     * tick and puts it back to 60 when it reaches zero, so the next request starts a full minute
     * again.
     */
    private int waitTime = 60;

    /**
     * These two flags pair up to gate btn_login in captcha mode: each is set by its own field's
     * watcher when the text matches its MatcherUtil pattern, and the watcher enables the button
     * only when the partner flag is already true.
     */
    private boolean phoneValid;
    private boolean captchaValid;


    /**
     * The password-mode pair, used the same way by the watchers on ed_account and ed_pass.
     */
    private boolean accountValid;
    private boolean passwordValid;

    /**
     * Used only as map keys in the failure analytics event of the matching third-party request, so
     * each failure is recorded under its platform name.
     */
    private static final String TAG_WECHAT_LOGIN = "Wechat";
    private static final String TAG_QQ_LOGIN = "QQ";
    private static final String TAG_SINAWEIBO_LOGIN = "SinaWeibo";

    /**
     * WeChat API handle created and registered in onCreate; onClick asks it whether the WeChat
     * client is installed before starting a Wechat login.
     */
    public static IWXAPI api;

    /**
     * One progress dialog shared by every request; each request replaces it with a new one, its
     * onFinish dismisses whatever dialog the field holds at that moment, and dialogHandler sets it
     * back to null after dismissing.
     */
    private Dialog dialog;

    // 第三方登录获取性别 1为男，2为女，0为无
    private int sex;
    /**
     * The number every captcha and login request sends. It is set from the KEY_PHONE extra in
     * onCreate, updated on each keystroke in ed_phone or ed_account, and reread from the field
     * being left when the login mode switches.
     */
    private String phone;

    /**
     * Voice-captcha views: layout_voice_code is the tappable link, tv_voice_code_calling the
     * countdown text that replaces it while a call is pending, and layout_voice_captcha the
     * container hidden in password mode.
     */
    private LinearLayout layout_voice_code;
    private FrameLayout layout_voice_captcha;
    private TextView tv_voice_code_calling;
    /**
     * Seconds left in the voice-call countdown; countDownVoice decrements it per tick and puts it
     * back to 30 at zero.
     */
    private int waitTimeVoice = 30;

    /**
     * Tells SendCodeActivity which flow to run; onClick passes a constant as a Serializable extra
     * keyed by this enum's class name, RESET for the forgotten-password button and REG for
     * registration.
     */
    public enum CaptchaMode implements Serializable {
        RESET("forgot"),
        REG("registed"),
        LOGIN("password");

        /**
         * The string value paired with each constant; it is mutable through setValue.
         */
        private String value;

        CaptchaMode (String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Enum constants are single instances, so a value set here is what every later getValue in
         * the process returns for that constant.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Created with the no-argument constructor while the activity object is built, so it is bound
     * to the main thread's looper; the countdown timers run on their own threads and change views
     * only by sending messages here. Codes 0 and 2 drive the SMS captcha button, 3 and 4 the
     * voice-call text, and any other code matches no case and does nothing.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof String) {
                        // Checking the obj type means a message with a missing or differently
                        // typed obj changes nothing.
                        btn_obtain_captcha.setText((String) msg.obj);
                    }
                    break;
                case 2:
                    if (msg.obj instanceof Boolean) {
                        btn_obtain_captcha.setEnabled((Boolean) msg.obj);
                    }
                    break;
                case 3:
                    // noClickAble builds its text from the waitTimeVoice field itself; the number
                    // countDownVoice stores in msg.obj is not read here.
                    noClickAble();
                    break;
                case 4:
                    canClickAble();
                    break;
            }
        }
    };

    /**
     * A null or empty message hides the hint with INVISIBLE rather than GONE, so the layout keeps
     * the hint's space and nothing below it moves.
     */
    private void setHint(String message) {
        if (TextUtils.isEmpty(message)) {
            tv_hint.setVisibility(View.INVISIBLE);
            return;
        }
        tv_hint.setText(message);
        tv_hint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a child screen (SendCodeActivity or BindingPhoneActivity) means the
        // user is now signed in, so this screen passes the child's data on as its own OK result
        // and closes.
        if (resultCode == RESULT_OK) {
            setResultCallback(RESULT_OK, data);
            finish();
        } else if (data != null && data.getStringExtra(KEY_PHONE) != null) {
            try {
                // Round-tripping through Long keeps only a plain digit string: "013800138000"
                // comes back as "13800138000" without its leading zero, and "138 0013" throws and
                // leaves the account field empty.
                ed_account.setText(String.valueOf(Long.valueOf(data.getStringExtra(KEY_PHONE))));

            } catch (NumberFormatException e) {
                ed_account.setText("");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map1 = new HashMap<String,String>();
        // Records a "me" analytics event whose page value is this screen's page name.
        map1.put("page", getPageName());
        MobclickAgent.onEventValue(this, "me", map1, 1);
        setContentView(R.layout.activity_login_pass);
        // 要在registerApp之前就注册
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
        // A launch intent with no data URI, or one whose URI has no url query parameter, signs out
        // every stored account first; when a url callback is present the current login state is
        // left as it is.
        if (getIntent().getData() == null || getIntent().getData().getQueryParameter("url") == null) {
            MyInfoModel.getInstance().logoutAll();
        }
        setTitle(getString(R.string.phone_login));
        // initView must run before the KEY_PHONE extra is applied, because ed_phone and its text
        // watcher exist only after it; setting the text then also fires that watcher, which
        // updates phone and phoneValid.
        initView();
        phone = getIntent().getStringExtra(KEY_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            ed_phone.setText(phone);
        }
    }

    /**
     * Looks up every view from the layout set in onCreate, so it must follow setContentView, then
     * wires the listeners through initEvent.
     */
    private void initView() {
        layout_captcha = (LinearLayout) findViewById(R.id.layout_captcha);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        btn_obtain_captcha = (Button) findViewById(R.id.btn_obtain_captcha);
        layout_password = (LinearLayout) findViewById(R.id.layout_password);
        ed_account = (EditText) findViewById(R.id.ed_account);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        btn_login_method = (Button) findViewById(R.id.btn_login_method);
        // Turns on anti-aliasing for the text paint of both buttons so their labels are drawn
        // smoothed.
        btn_login_method.getPaint().setAntiAlias(true);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.getPaint().setAntiAlias(true);
        layout_voice_captcha = (FrameLayout) findViewById(R.id.layout_voice_captcha);
        layout_voice_code = (LinearLayout) findViewById(R.id.layout_voice_code);
        tv_voice_code_calling = (TextView) findViewById(R.id.tv_voice_code_calling);
        initEvent();
    }

    /**
     * Adds one TextWatcher per input field to keep the validity flags, the phone field and
     * btn_login's enabled state current, and makes the keyboard's Go action on the password and
     * code fields act like a tap on btn_login.
     */
    private void initEvent() {
        ed_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke disables the button first; it comes back on only if this field
                // now matches and its partner flag is already set. For example, with a valid
                // password entered, each partial number keeps the button disabled and the
                // keystroke that completes a matching phone number enables it.
                btn_login.setEnabled(false);
                if (MatcherUtil.matcher(charSequence.toString().trim(), MatcherUtil.ValuesType.PHONE)) {
                    accountValid = true;
                    if (passwordValid) {
                        btn_login.setEnabled(true);
                    }
                }
                // phone takes the trimmed text even when it does not match the pattern;
                // clickCaptcha and clickVoiceCaptcha check the pattern themselves before sending.
                phone = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btn_login.setEnabled(false);
                if (MatcherUtil.matcher(charSequence.toString().trim(), MatcherUtil.ValuesType.PHONE)) {
                    phoneValid = true;
                    if (captchaValid) {
                        btn_login.setEnabled(true);
                    }
                }
                // Same rule as the account field, so phone follows whichever of the two fields the
                // user typed in last.
                phone = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btn_login.setEnabled(false);
                if (MatcherUtil.matcher(charSequence.toString().trim(), MatcherUtil.ValuesType.CODE)) {
                    captchaValid = true;
                    if (phoneValid) {
                        btn_login.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btn_login.setEnabled(false);
                if (MatcherUtil.matcher(charSequence.toString().trim(), MatcherUtil.ValuesType.PASS)) {
                    passwordValid = true;
                    if (accountValid) {
                        btn_login.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Returning true marks the Go action as handled so the keyboard does nothing more with it;
        // any other action returns false and keeps its default handling.
        ed_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    btn_login.performClick();
                    return true;
                }
                return false;
            }
        });
        ed_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    btn_login.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 电话语音
     */
    public void clickVoiceCaptcha(View view) {
        // Checks the number before dialling out: an empty phone only shows a toast, while a number
        // that fails the PHONE pattern also shows the hint. Both cases return before any dialog or
        // request starts.
        if (StringUtil.isNullOrEmpty(phone)) {
            ToastUtil.show(getString(R.string.enter_phoneNumber));
            return;
        } else if (!MatcherUtil.matcher(phone, MatcherUtil.ValuesType.PHONE)) {
            setHint(getString(R.string.error_tel));
            ToastUtil.show(R.string.error_tel);
            return;
        }
        // Moves focus to the code field so the user can type the spoken code as soon as the call
        // arrives.
        ed_code.requestFocus();
        dialog = DialogUtil.createProgressDialog(this);
        dialog.show();
        // Tagged with the activity so onStop can cancel the call if the screen stops first;
        // NO_CACHE makes every tap reach the server.
        OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v1/user/sessions/captcha_voice")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        setHint(null);
                        // Starts the 30-second countdown that swaps the voice link for the calling
                        // text, so another call cannot be requested until it ends.
                        countDownVoice();// 倒计时
                    }


                    @Override
                    public void onError(int stateCode, String erroMessage) {
                        // Error text is chosen in a fixed order: stateCode 30107 gets its own
                        // localized string, otherwise the server's message if there is one,
                        // otherwise the generic server-error string; each case sets the hint and
                        // shows a toast.
                        if (stateCode == 30107) {
                            setHint(getString(R.string.status_30107));
                            ToastUtil.show(R.string.status_30107);
                        } else if (!TextUtils.isEmpty(erroMessage)) {
                            setHint(erroMessage);
                            ToastUtil.show(erroMessage);
                        } else {
                            setHint(getString(R.string.servererrortips));
                            ToastUtil.show(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and error, so the progress dialog
                        // closes in either case.
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * 可以点击的代码和控件设置
     */
    private void canClickAble() {
        // Runs on message 4 when the voice countdown ends: brings back the voice-code link, hides
        // the calling text and puts back its text without a seconds count.
        layout_voice_code.setVisibility(View.VISIBLE);
        tv_voice_code_calling.setVisibility(View.GONE);
        tv_voice_code_calling.setText(getString(R.string.phone_call_please_pay_attention_to_the_call));
    }

    /**
     * 不可以点击的代码和控件设置
     */
    private void noClickAble() {
        // Runs on message 3 for each countdown tick: hides the voice link and shows the calling
        // prompt followed by the seconds left, e.g. "(29s)..." when waitTimeVoice is 29.
        tv_voice_code_calling.setVisibility(View.VISIBLE);
        layout_voice_code.setVisibility(View.GONE);
        Spanny spanny = new Spanny();
        spanny.append(getString(R.string.phone_call_please_pay_attention_to_the_call_have_time));
        spanny.append("(");
        spanny.append(waitTimeVoice + "s");
        spanny.append(")");
        spanny.append("...");
        tv_voice_code_calling.setText(spanny);
    }


    /**
     * 发验证码
     */
    public void clickCaptcha(View view) {
        // Same pre-checks as the voice path, except that an empty phone here sets the hint as well
        // as showing a toast.
        if (StringUtil.isNullOrEmpty(phone)) {
            setHint(getString(R.string.enter_phoneNumber));
            ToastUtil.show(R.string.enter_phoneNumber);
            return;
        } else if (!MatcherUtil.matcher(phone, MatcherUtil.ValuesType.PHONE)) {
            setHint(getString(R.string.error_tel));
            ToastUtil.show(R.string.error_tel);
            return;
        }
        ed_code.requestFocus();
        dialog = DialogUtil.createProgressDialog(this);
        dialog.show();
        OkGo.<BaseResponse<AccountStatus>>get(NetworkConstant.API_URL + "/v1/user/sessions/captcha")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone)
                .execute(new JsonCallback<BaseResponse<AccountStatus>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AccountStatus>> response) {
                        // Starts the 60-second countdown that relabels and disables
                        // btn_obtain_captcha once per second.
                        countDown();
                        setHint(getString(R.string.verify_code_send_success));
                        AccountStatus accountStatus = response.body().data;
                        // Stores the number and the returned AccountStatus in this activity's own
                        // launch intent; a later captcha login passes getIntent() to
                        // setResultCallback, so the caller receives both extras with the result.
                        getIntent().putExtra(KEY_PHONE, phone);
                        getIntent().putExtra(KEY_DATE, accountStatus);
                        ToastUtil.show(R.string.verification_code_sent_successfully);
                    }


                    @Override
                    public void onError(int stateCode, String erroMessage) {
                        if (stateCode == 30107) {
                            setHint(getString(R.string.status_30107));
                            ToastUtil.show(R.string.status_30107);
                        } else if (!TextUtils.isEmpty(erroMessage)) {
                            setHint(erroMessage);
                            ToastUtil.show(erroMessage);
                        } else {
                            setHint(getString(R.string.servererrortips));
                            ToastUtil.show(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Chooses the login method by which layout is visible: the captcha layout posts phone and code
     * to sessions/create, and otherwise the phone and hashed password go to the password endpoint.
     */
    public void clickLogin(View view) {
        // Only emptiness is checked here; the pattern rules are enforced only through the watchers
        // that enable btn_login.
        if (StringUtil.isNullOrEmpty(phone)) {
            setHint(getString(R.string.enter_phoneNumber));
            ToastUtil.show(R.string.enter_phoneNumber);
            return;
        }
        if (layout_captcha.getVisibility() == View.VISIBLE) {
            String code = ed_code.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(code)) {
                setHint(getString(R.string.please_enter_the_verification_code));
                return;
            }
            dialog = DialogUtil.createProgressDialog(this);
            dialog.show();
            // cid comes from MyInfoModel and is sent with every login request on this screen,
            // including the third-party ones.
            OkGo.<BaseResponse<UserInfoBean>>post(NetworkConstant.API_URL_USER + "/sessions/create")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("phone", phone)
                    .params("captcha", code)
                    .params("cid", MyInfoModel.getInstance().getCid())
                    .execute(new JsonCallback<BaseResponse<UserInfoBean>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<UserInfoBean>> response) {
                            MobclickAgent.onEvent(LoginPassActivity.this, "login_verificationCode_successed");
                            // An exception while saving the returned user is caught and dropped,
                            // so the screen still reports a successful login and closes.
                            try {
                                MyInfoModel.getInstance().saveAfterTheLoginInfo(response.body().data);
                            } catch (Exception e) {
                            }
                            closeInputFrom();
                            ToastUtil.show(R.string.loginscusses);
                            // Passes the activity's own intent, which may carry KEY_PHONE and
                            // KEY_DATE from an earlier captcha request, as the result data.
                            setResultCallback(RESULT_OK, getIntent());
                            finish();
                        }


                        @Override
                        public void onError(int stateCode, String erroMessage) {
                            // These five codes all show the account-or-password message and 30104
                            // or 30102 shows the code-error message; any other failure falls back
                            // to the server's message, then to the generic string.
                            if (stateCode == 30103 || stateCode == 30106 || stateCode == 30108 || stateCode == 30109 || stateCode == 30110) {
                                setHint(getString(R.string.account_or_password_error));
                                ToastUtil.show(R.string.account_or_password_error);
                            } else if (stateCode == 30104 || stateCode == 30102) {
                                setHint(getString(R.string.code_error));
                                ToastUtil.show(R.string.code_error);
                            } else if (!TextUtils.isEmpty(erroMessage)) {
                                setHint(erroMessage);
                                ToastUtil.show(erroMessage);
                            } else {
                                setHint(getString(R.string.servererrortips));
                                ToastUtil.show(R.string.servererrortips);
                            }
                        }
                        @Override
                        public void onFinish() {
                            if(dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onNeedLogin() {

                        }
                    });
        } else {
            String password = String.valueOf(ed_pass.getText().toString()).trim();
            if (StringUtils.isEmpty(password)) {
                setHint(getString(R.string.please_enter_the_password));
                return;
            }
            dialog = DialogUtil.createProgressDialog(this);
            dialog.show();
            // The password never goes over the wire as typed: the request carries
            // MD5.getMessageDigest of its bytes in the platform's default charset.
            OkGo.<BaseResponse<UserInfoBean>>post(NetworkConstant.API_URL_USER + "/sessions/password_sigin")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("phone", phone)
                    .params("password", MD5.getMessageDigest(password.getBytes()))
                    .params("cid", MyInfoModel.getInstance().getCid())
                    .execute(new JsonCallback<BaseResponse<UserInfoBean>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<UserInfoBean>> response) {
                            try {
                                MyInfoModel.getInstance().saveAfterTheLoginInfo(response.body().data);
                            } catch (Exception e) {
                            }
                            closeInputFrom();
                            ToastUtil.show(R.string.loginscusses);
                            setResultCallback(RESULT_OK, getIntent());
                            finish();
                        }

                        @Override
                        public void onError(int stateCode, String erroMessage) {
                            // Same code-to-message mapping as the captcha login, so both methods
                            // show identical texts for the same server codes.
                            if (stateCode == 30103 || stateCode == 30106 || stateCode == 30108 || stateCode == 30109 || stateCode == 30110) {
                                setHint(getString(R.string.account_or_password_error));
                                ToastUtil.show(R.string.account_or_password_error);
                            } else if (stateCode == 30104 || stateCode == 30102) {
                                setHint(getString(R.string.code_error));
                                ToastUtil.show(R.string.code_error);
                            } else if (!TextUtils.isEmpty(erroMessage)) {
                                setHint(erroMessage);
                                ToastUtil.show(erroMessage);
                            } else {
                                setHint(getString(R.string.servererrortips));
                                ToastUtil.show(R.string.servererrortips);
                            }
                        }
                        @Override
                        public void onFinish() {
                            if(dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onNeedLogin() {

                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first; the switch below handles only this screen's
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_login_method:
                // Switching to password mode carries the typed number over: setting ed_account's
                // text fires its watcher, which updates phone and accountValid, and the cursor is
                // placed after the last digit.
                if (layout_captcha.getVisibility() == View.VISIBLE) {
                    layout_password.setVisibility(View.VISIBLE);
                    layout_captcha.setVisibility(View.GONE);
                    phone = ed_phone.getText().toString().trim();
                    ed_account.setText(phone);
                    ed_account.requestFocus();
                    if (!TextUtils.isEmpty(phone))
                        ed_account.setSelection(phone.length());
                    // INVISIBLE keeps the voice-captcha area's space, so the rest of the form
                    // stays in the same place when switching back and forth.
                    layout_voice_captcha.setVisibility(View.INVISIBLE);
                    setTitle(getString(R.string.login_with_pass));
                    btn_login_method.setText(R.string.use_phone_login);
                } else {
                    // The reverse switch copies the account text back into ed_phone, whose watcher
                    // updates phone and phoneValid the same way.
                    layout_password.setVisibility(View.GONE);
                    layout_captcha.setVisibility(View.VISIBLE);
                    phone = ed_account.getText().toString().trim();
                    ed_phone.setText(phone);
                    ed_phone.requestFocus();
                    if (!TextUtils.isEmpty(phone))
                        ed_phone.setSelection(phone.length());
                    layout_voice_captcha.setVisibility(View.VISIBLE);
                    setTitle(getString(R.string.phone_login));
                    btn_login_method.setText(R.string.use_login_with_pass);
                }
                // Clears any error shown for the previous mode.
                setHint(null);
                break;
            case R.id.btn_forget_password:
                // Opens SendCodeActivity in RESET mode; KEY_PHONE carries the int resource id
                // R.string.account, and the request code comes from RequestCodeUtil for that
                // class, so the reply arrives in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(this, SendCodeActivity.class);
                intent.putExtra(KEY_PHONE, R.string.account);
                intent.putExtra(CaptchaMode.class.getName(), CaptchaMode.RESET);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SendCodeActivity.class));
                break;
            case R.id.btn_register:
                // Same launch as the forgotten-password button, with CaptchaMode.REG as the mode.
                Intent intentRegister = new Intent();
                intentRegister.setClass(this, SendCodeActivity.class);
                intentRegister.putExtra(KEY_PHONE, R.string.account);
                intentRegister.putExtra(CaptchaMode.class.getName(), CaptchaMode.REG);
                startActivityForResult(intentRegister, RequestCodeUtil.getInstance().obtainRequestCode(SendCodeActivity.class));
                break;
            case R.id.btn_qq:
                Thirdlogin(QQ.NAME);
                break;
            case R.id.btn_wechat:
                // Wechat login needs the WeChat client on the device; without it only a toast is
                // shown and no login starts.
                if (api.isWXAppInstalled()) {
                    Thirdlogin(Wechat.NAME);
                } else {
                    ToastUtil.show(getString(R.string.please_install_wechat_client));
                }
                break;
            case R.id.btn_weibo:
                Thirdlogin(SinaWeibo.NAME);
                break;
        }
    }

    /**
     * Starts a ShareSDK login for one platform. The dialog is only created here; LoginApi receives
     * dialogHandler, whose message 0 shows it and 1 dismisses it, and the listener's onLogin turns
     * the platform's stored account data into one of the three pre-create requests.
     */
    private void Thirdlogin(final String platformName) {
        dialog = DialogUtil.createProgressDialog(this);
        // This local LoginApi hides the static WeChat api field inside this method only.
        LoginApi api = new LoginApi(dialogHandler);
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                Platform plat = ShareSDK.getPlatform(platform);
                // 第三方登录做标记
                ThirdPartyLoginModel.setThirdPartyLoginKey(LoginPassActivity.this, platformName
                        + "_" + plat.getDb().getUserId());
                // Gender maps null or empty to 0, "m" to 1 and "w" to 2; any other string leaves
                // sex at whatever it held before.
                if (plat.getDb().getUserGender() == null
                        || "".equals(plat.getDb().getUserGender())) {
                    sex = 0;
                } else if (plat.getDb().getUserGender().equals("m")) {
                    sex = 1;
                } else if (plat.getDb().getUserGender().equals("w")) {
                    sex = 2;
                }
                // The cases use the same literal names as the TAG_ constants; a platform name
                // outside them sends no request.
                switch (platformName) {
                    case "QQ":
                        sendQQLogin(plat.getDb().getUserId(),
                                plat.getDb().getToken(), plat.getDb().getUserName(), plat
                                        .getDb().getUserIcon(), sex);
                        break;
                    case "Wechat":
                        sendWechatLogin(plat.getDb().getUserId(),
                                plat.getDb().getToken(), plat.getDb().getUserName(), plat
                                        .getDb().getUserIcon(), sex);
                        break;
                    case "SinaWeibo":
                        sendSinaWeiboLogin(plat.getDb().getUserId(),
                                plat.getDb().getToken(), plat.getDb().getUserName(), plat
                                        .getDb().getUserIcon(), sex);
                        break;
                }
                return false;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                // onRegister only logs the platform user name.
                Log.e("onRegister=", info.getUserName());
                return false;
            }
        });
        api.login(this);
        MobclickAgent.onEvent(LoginPassActivity.this, "login_thirdPartyLogin");
    }

    /**
     * Returns false, so after this callback the Handler's own handleMessage also runs. Setting
     * dialog to null after a dismiss makes the next send*Login call build a fresh dialog.
     */
    private Handler dialogHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (dialog != null)
                        dialog.show();
                    break;
                case 1:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 微博登录
     */
    private void sendSinaWeiboLogin(String openid, String access_token, String name, String avatar, int gender) {
        // Reuses the dialog Thirdlogin created, or builds one if dialogHandler has already cleared
        // it, and shows it unless it is already on screen.
        if (dialog == null) dialog = DialogUtil.createProgressDialog(this);
        if (!dialog.isShowing()) dialog.show();

        // Sends the platform's openid, token, name, avatar and gender code (as a string) together
        // with the device cid to the Weibo pre-create endpoint.
        OkGo.<BaseResponse<PreviewUser>>post(NetworkConstant.API_URL + "/v10/user/sessions/third_party_login_weibo_pre_create.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("openid", openid)
                .params("access_token", access_token)
                .params("name", name)
                .params("avatar", avatar)
                .params("gender", gender + "")
                .params("cid", MyInfoModel.getInstance().getCid())
                .execute(new JsonCallback<BaseResponse<PreviewUser>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<PreviewUser>> response) {
                        MobclickAgent.onEvent(LoginPassActivity.this, "login_thirdPartyLogin_successed");
                        // Four outcomes: no data does nothing beyond onFinish closing the dialog;
                        // no user opens phone binding as a new account; a user flagged need_bind
                        // is saved and then bound with its uuid and token; any other user is saved
                        // and the screen closes with RESULT_OK.
                        PreviewUser jsonPreviewUser = response.body().data;
                        if (jsonPreviewUser == null) return;
                        if (jsonPreviewUser.getUser() == null) {
                            startBPhone(jsonPreviewUser, true);
                        } else {
                            MyInfoModel.getInstance().saveAfterTheLoginInfo(jsonPreviewUser.getUser());
                            if (jsonPreviewUser.isNeed_bind()) {
                                startBPhone(jsonPreviewUser, false);
                            } else {
                                // Empties the hint text but leaves its visibility as it was,
                                // unlike setHint(null).
                                tv_hint.setText("");
                                ToastUtil.show(R.string.loginscusses);
                                setResultCallback(RESULT_OK, getIntent());
                                finish();
                            }
                        }
                    }



                    @Override
                    public void onError(int stateCode, String erroMessage) {
                        // Records a third_party_login analytics event with the platform tag mapped
                        // to "failed" before the message is chosen.
                        Map<String,String> map = new HashMap<String,String>();
                        map.put(TAG_SINAWEIBO_LOGIN,"failed");
                        MobclickAgent.onEvent(LoginPassActivity.this, "third_party_login", map);
                        if (!TextUtils.isEmpty(erroMessage)) {
                            setHint(erroMessage);
                            ToastUtil.show(erroMessage);
                        } else {
                            setHint(getString(R.string.servererrortips));
                            ToastUtil.show(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Same flow as sendSinaWeiboLogin, differing only in the QQ pre-create endpoint and in the QQ
     * tag used for the failure event.
     */
    private void sendQQLogin(String openid, String access_token, String name, String avatar, int gender) {
        if (dialog == null) dialog = DialogUtil.createProgressDialog(this);
        if (!dialog.isShowing()) dialog.show();

        OkGo.<BaseResponse<PreviewUser>>post(NetworkConstant.API_URL + "/v10/user/sessions/third_party_login_qq_pre_create.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("openid", openid)
                .params("access_token", access_token)
                .params("name", name)
                .params("avatar", avatar)
                .params("gender", gender + "")
                .params("cid", MyInfoModel.getInstance().getCid())
                .execute(new JsonCallback<BaseResponse<PreviewUser>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<PreviewUser>> response) {
                        MobclickAgent.onEvent(LoginPassActivity.this, "login_thirdPartyLogin_successed");
                        PreviewUser jsonPreviewUser = response.body().data;
                        if (jsonPreviewUser == null) return;
                        if (jsonPreviewUser.getUser() == null) {
                            startBPhone(jsonPreviewUser, true);
                        } else {
                            MyInfoModel.getInstance().saveAfterTheLoginInfo(jsonPreviewUser.getUser());
                            if (jsonPreviewUser.isNeed_bind()) {
                                startBPhone(jsonPreviewUser, false);
                            } else {
                                tv_hint.setText("");
                                ToastUtil.show(R.string.loginscusses);
                                setResultCallback(RESULT_OK, getIntent());
                                finish();
                            }
                        }
                    }




                    @Override
                    public void onError(int stateCode, String erroMessage) {
                        Map<String,String> map = new HashMap<String,String>();
                        map.put(TAG_QQ_LOGIN,"failed");
                        MobclickAgent.onEvent(LoginPassActivity.this, "third_party_login", map);
                        if (!TextUtils.isEmpty(erroMessage)) {
                            setHint(erroMessage);
                            ToastUtil.show(erroMessage);
                        } else {
                            setHint(getString(R.string.servererrortips));
                            ToastUtil.show(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Same flow again with the Wechat endpoint and tag; the success branches match the other two
     * platforms line for line.
     */
    private void sendWechatLogin(String openid, String access_token, String name, String avatar, int gender) {
        if (dialog == null) dialog = DialogUtil.createProgressDialog(this);
        if (!dialog.isShowing()) dialog.show();

        OkGo.<BaseResponse<PreviewUser>>post(NetworkConstant.API_URL + "/v10/user/sessions/third_party_login_wechat_pre_create.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("openid", openid)
                .params("access_token", access_token)
                .params("name", name)
                .params("avatar", avatar)
                .params("gender", gender + "")
                .params("cid", MyInfoModel.getInstance().getCid())
                .execute(new JsonCallback<BaseResponse<PreviewUser>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<PreviewUser>> response) {
                        MobclickAgent.onEvent(LoginPassActivity.this, "login_thirdPartyLogin_successed");
                        PreviewUser jsonPreviewUser = response.body().data;
                        if (jsonPreviewUser == null) return;
                        if (jsonPreviewUser.getUser() == null) {
                            startBPhone(jsonPreviewUser, true);
                        } else {
                            MyInfoModel.getInstance().saveAfterTheLoginInfo(jsonPreviewUser.getUser());
                            if (jsonPreviewUser.isNeed_bind()) {
                                startBPhone(jsonPreviewUser, false);
                            } else {
                                tv_hint.setText("");
                                ToastUtil.show(R.string.loginscusses);
                                setResultCallback(RESULT_OK, getIntent());
                                finish();
                            }
                        }
                    }





                    @Override
                    public void onError(int stateCode, String erroMessage) {
                        Map<String,String> map = new HashMap<String,String>();
                        map.put(TAG_WECHAT_LOGIN,"failed");
                        MobclickAgent.onEvent(LoginPassActivity.this, "third_party_login", map);
                        if (!TextUtils.isEmpty(erroMessage)) {
                            setHint(erroMessage);
                            ToastUtil.show(erroMessage);
                        } else {
                            setHint(getString(R.string.servererrortips));
                            ToastUtil.show(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    /**
     * Opens BindingPhoneActivity with the pre-create login_uuid. Only an existing user (isNew
     * false) also sends its uuid and token, because for a new account getUser() is null. An OK
     * result from binding comes back through onActivityResult, which closes this screen.
     */
    private void startBPhone(PreviewUser jsonPreviewUser, boolean isNew) {
        Intent i = new Intent(this, BindingPhoneActivity.class);
        i.putExtra("getLogin_uuid", jsonPreviewUser.getLogin_uuid());
        if (!isNew) {
            i.putExtra("getUuid", jsonPreviewUser.getUser().getUuid());
            i.putExtra("getToken", jsonPreviewUser.getUser().getToken());
        }
        startActivityForResult(i, RequestCodeUtil.getInstance().obtainRequestCode(BindingPhoneActivity.class));
    }

    /**
     * Ticks once at once and then every 1000 ms on the Timer's thread. Starting from 30, the first
     * tick shows 29s, the thirtieth shows 0s, and the next, about 30 seconds after the start,
     * resets the counter to 30, sends message 4 to restore the link and cancels the timer.
     */
    private void countDownVoice() {
        Timer timer = new Timer();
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
                // A second message follows every tick carrying isCanSend under code 5.
                Message msg2 = new Message();
                msg2.obj = isCanSend;
                msg2.what = 5;
                handler.sendMessage(msg2);
            }
        }, 0, 1000);
    }

    @Override
    public boolean onBackPressedEnd() {
        // On back, the caller gets RESULT_CANCELED and the keyboard is closed before the base
        // class finishes handling the press.
        setResult(RESULT_CANCELED);
        closeInputFrom();
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only calls the superclass; the mode switch and onCreate set the title through this
        // method.
        super.setTitle(title);
    }

    /**
     * Same timing as countDownVoice with 60 seconds: the first tick labels the button 59 plus the
     * seconds string, and the tick after 0, about a minute after the start, resets waitTime,
     * labels the button for requesting again and cancels. Each tick also sends code 2 with
     * isCanSend, so the button stays disabled while counting and is enabled on the last tick.
     */
    private void countDown() {
        Timer timer = new Timer();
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
                Message msg2 = new Message();
                msg2.obj = isCanSend;
                msg2.what = 2;
                handler.sendMessage(msg2);
            }
        }, 0, 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, hides the soft keyboard if an EditText has focus and the touch
        // lands outside it; the event is then dispatched normally, so the touched view still
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch is outside its window
     * bounds. Edges count as outside because the checks are strict: with left 40, top 300, width
     * 600 and height 120, the inside is x in (40, 640) and y in (300, 420), so a touch at (100,
     * 450) fails the y check and returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        //如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Sets the result and finishes the activity. On RESULT_OK it also reports the saved user's
     * uuid to CrashReport and, when the activity was launched with a url query parameter, returns
     * it under "url": unchanged if it starts with "http", otherwise passed through
     * StringUtil.decode with 8.
     */
    private void setResultCallback(int result, Intent i) {
        if (i == null)
            i = new Intent();
        if (result == RESULT_OK) {
            UserInfoBean info = MyInfoModel.getInstance().getAll();
            if (info != null && info.getUuid() != null) {
                CrashReport.setUserId(info.getUuid());
            }
            if (getIntent().getData() != null) {
                String callback = getIntent().getData().getQueryParameter("url");
                if (callback != null) {
                    i.putExtra("url", callback.startsWith("http") ? callback : StringUtil.decode(callback, 8));
                }
            }
        }
        setResult(result, i);
        finish();
    }

    @Override
    protected void onStop() {
        // Every request above is tagged with this activity, so stopping the screen cancels
        // whichever are still in flight.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    /**
     * KEY_DATE carries the AccountStatus from the captcha request back to the caller; KEY_PHONE
     * carries a phone number into this screen and out of child screens.
     */
    public static final String KEY_DATE = "date";
    public static final String KEY_PHONE = "phone";

    @Override
    public String getPageName() {
        // Used as the page value of the analytics event sent in onCreate.
        return "用户_登录";
    }
}
