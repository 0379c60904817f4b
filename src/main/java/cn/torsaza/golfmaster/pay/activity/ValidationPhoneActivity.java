/*
 * Verifies the user's phone with an SMS or voice captcha before a payment password is set. The
 * phone comes from the stored user profile, and the complete button posts the typed captcha to the
 * wallet verify_phone endpoint. The returned access token is passed to PayPsdActivity, and its OK
 * result is relayed back to this activity's caller. Resend and voice requests start Timer
 * countdowns that tick on background threads and report through the handler, which updates the
 * resend button and voice views on the main thread.
 */
package cn.torsaza.golfmaster.pay.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.bean.VerifyPhone;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 校验手机号激活
 */
public class ValidationPhoneActivity extends StatActivity {
    /**
     * Intent extra key for the phone passed in by the caller; initData shows that value first,
     * then replaces it with the stored profile phone.
     */
    public static final String INTENT_PHONE = "phone";
    private EditText et_phone;
    private TextView tv_hint;
    private EditText ed_code;
    private Button btn_resend;
    private Button btn_complete;
    private TextView voice_code_calling;
    private TextView voice_code;
    private TextView tv_title;
    private LinearLayout layout_voice_code;
    /**
     * Holds only the voice countdown timer; countDown keeps its own local Timer.
     */
    private Timer timer;
    /**
     * Progress dialog shared by the complete flow and the SMS callbacks; each dismiss checks
     * isShowing, so a second dismiss does nothing.
     */
    private Dialog pd_login;
    private String phone;
    /**
     * Last captcha submitted from onClick, kept so the retry from the -3 dialog can resend the
     * same value.
     */
    private String code;
    /**
     * Set by countDown: false while the SMS wait runs, true once it ends; each tick sends it to
     * the resend button's enabled state.
     */
    private boolean isCanSend;
    /**
     * True only after a stored profile phone is found; the captcha watcher needs it before
     * enabling the complete button.
     */
    private boolean isPhone;
    /**
     * Seconds left before a voice call can be requested again; read directly by noClickAble, not
     * taken from the message.
     */
    private int waitTimeVoice = 30;
    private int waitTime = 60;
    /**
     * Created on the main thread, so it binds to the main looper and runs view updates there for
     * the background timer tasks.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 sets the resend button text, 1 sets its enabled state, 3 shows the voice
            // countdown, and 4 restores the voice link; messages 3 and 4 ignore msg.obj.
            switch (msg.what) {
                case 0:
                    btn_resend.setText((String) msg.obj);
                    break;
                case 1:
                    btn_resend.setEnabled((Boolean) msg.obj);
                    break;
                case 3:
                    noClickAble();
                    break;
                case 4:
                    canClickAble();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_phone);
        //初始化控件
        initView();
        //获取传参值，初始化数据
        initData();
        // Sends a "me" analytics event whose "page" attribute is this activity's page name, with
        // value 1.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "me", map, 1);
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        ed_code = (EditText) findViewById(R.id.ed_code);
        btn_resend = (Button) findViewById(R.id.btn_resend);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        // Stays disabled until the watcher sees a valid captcha and a stored phone.
        btn_complete.setEnabled(false);
        voice_code_calling = (TextView) findViewById(R.id.voice_code_calling);
        voice_code = (TextView) findViewById(R.id.voice_code);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_voice_code = (LinearLayout) findViewById(R.id.layout_voice_code);
        // Shows the voice-code link and fills the calling text in advance, so the voice views
        // start in their idle state.
        canClickAble();
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString().trim();
                // With a stored phone, a matching captcha enables the complete button. Any
                // non-matching text always disables it.
                if (MatcherUtil.matcher(code, MatcherUtil.ValuesType.CODE)) {
                    if (isPhone) {
                        btn_complete.setEnabled(true);
                    }
                }else {
                    btn_complete.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action acts like tapping the complete button; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    btn_complete.performClick();
                    return true;
                }
                return false;
            }
        });
        voice_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_code.requestFocus();
                // Asks the server to call the phone with a voice captcha. The calling text is
                // shown and the link hidden right after the request is queued, before any reply.
                OkGo.<BaseResponse<EmptyJson>>post(NetworkConstant.API_URL + "/v10/user/users/voice_captcha").tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("phone", phone)
                        .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                                voice_code_calling.setVisibility(View.GONE);
                                // The countdown sends message 3 at once, which keeps the calling
                                // text visible with the remaining seconds.
                                countDownVoice();
                                tv_hint.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                voice_code_calling.setVisibility(View.GONE);
                                // On failure the link comes back so the user can request the call
                                // again.
                                layout_voice_code.setVisibility(View.VISIBLE);
                                tv_hint.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(msg)) {
                                    tv_hint.setText(msg);
                                } else {
                                    tv_hint.setText(R.string.servererrortips);
                                }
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

    private void initData() {
        // The intent phone is only displayed. If the profile has a phone, that value is used for
        // all requests and the field is locked; otherwise the activity closes.
        phone = getIntent().getStringExtra(INTENT_PHONE);
        et_phone.setText(phone);
        UserInfoBean userInfoBean = MyInfoModel.getInstance().getAll();//用户信息
        if (!TextUtils.isEmpty(userInfoBean.getPhone())){
            phone = userInfoBean.getPhone();
            et_phone.setEnabled(false);
            isPhone = true;
            ed_code.requestFocus();
        }else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.btn_resend) {
            sendCode(phone);
            ed_code.requestFocus();

        } else if (id == R.id.btn_complete) {
            // The dialog is shown before the empty check, so the empty branch must dismiss it
            // itself.
            pd_login = DialogUtil.createProgressDialog(this);
            pd_login.show();
            code = ed_code.getText().toString().trim();
            //判断是否输入为空
            if (StringUtil.isNullOrEmpty(code)) {
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(getString(R.string.please_enter_the_verification_code));
                if (pd_login != null && pd_login.isShowing()) {
                    pd_login.dismiss();
                }
                return;
            }
            verifyPhone(code);

        } else {
            super.onClick(v);
        }
    }

    /**
     * Posts the user id, token and captcha. Success opens PayPsdActivity with the returned access
     * token, and onFinish closes the progress dialog.
     */
    private void verifyPhone(final String code) {
        OkGo.<BaseResponse<VerifyPhone>>post(NetworkConstant.API_URL + "/v10/property/wallets/verify_phone").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("captcha", code)
                .execute(new JsonCallback<BaseResponse<VerifyPhone>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<VerifyPhone>> response) {
                        VerifyPhone bean = response.body().data;
                        Intent intent = new Intent(ValidationPhoneActivity.this, PayPsdActivity.class);
                        intent.putExtra("access_token", bean.getAccess_token());
                        // Uses the request code that RequestCodeUtil assigns to PayPsdActivity;
                        // onActivityResult compares against the same lookup.
                        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayPsdActivity.class));
                    }

                    @Override
                    public void onFinish() {
                        if (pd_login != null && pd_login.isShowing()) {
                            pd_login.dismiss();
                        }
                    }

                    @Override
                    public void onError(int errorCode, final String msg) {
                        // Error -3 opens a confirm dialog with the server message instead of the
                        // hint. The listener passed in repeats the request with the stored code
                        // field.
                        if (errorCode == -3) {
                            tv_hint.setVisibility(View.INVISIBLE);
                            DialogUtil.showAskDialog(ValidationPhoneActivity.this,
                                    ValidationPhoneActivity.this.getString(R.string.tips), msg,
                                    "不绑定", "继续绑定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            verifyPhone(ValidationPhoneActivity.this.code);
                                            dialog.dismiss();
                                        }
                            });
                            return;
                        }
                        tv_hint.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(msg)) {
                            tv_hint.setText(msg);
                        } else {
                            tv_hint.setText(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // Login expired: asks DialogUtil to show its login dialog.
                        DialogUtil.resetLoginDialog(ValidationPhoneActivity.this, true);
                    }
                });
    }

    /**
     * Requests an SMS captcha for the given phone. Success starts the 60-second resend countdown,
     * and failure re-enables the resend button and shows the error.
     */
    private void sendCode(String phone) {
        OkGo.<BaseResponse<EmptyJson>>post(NetworkConstant.API_URL + "/v10/user/users/sms_captcha").tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone)
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                        countDown();
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText(getString(R.string.verify_code_send_success));

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        tv_hint.setVisibility(View.VISIBLE);
                        btn_resend.setEnabled(true);
                        if (!TextUtils.isEmpty(msg)) {
                            tv_hint.setText(msg);
                        } else {
                            tv_hint.setText(R.string.servererrortips);
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onFinish() {
                        if (pd_login != null && pd_login.isShowing()) {
                            pd_login.dismiss();
                        }
                    }
                });
    }

    /**
     * Idle voice state: the voice link is visible, and the calling text is hidden but filled with
     * the plain notice.
     */
    private void canClickAble() {
        layout_voice_code.setVisibility(View.VISIBLE);
        voice_code_calling.setVisibility(View.GONE);
        Spanny spanny = new Spanny();
        spanny.append(getString(R.string.phone_call_please_pay_attention_to_the_call));
        voice_code_calling.setText(spanny);
    }

    /**
     * Counting state: the link is hidden and the calling text shows the notice plus the seconds
     * left, e.g. "(29s)...".
     */
    private void noClickAble() {
        voice_code_calling.setVisibility(View.VISIBLE);
        layout_voice_code.setVisibility(View.GONE);
        Spanny spanny = new Spanny();
        spanny.append(getString(R.string.phone_call_please_pay_attention_to_the_call_have_time));
        spanny.append("(");
        spanny.append(waitTimeVoice + "s");
        spanny.append(")");
        spanny.append("...");
        voice_code_calling.setText(spanny);
    }

    /**
     * Ticks every second starting immediately, on a Timer thread. From 30, ticks 1 to 30 count
     * down to 0 and send message 3 each time. Tick 31 resets the value to 30, sends message 4 to
     * restore the link, and cancels the timer.
     */
    private void countDownVoice() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (waitTimeVoice > 0) {
                    Message msg = new Message();
                    msg.what = 3;
                    --waitTimeVoice;
                    msg.obj = waitTimeVoice;
                    handler.sendMessage(msg); // 告诉主线程执行任务
                } else {
                    waitTimeVoice = 30;
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = getString(R.string.can_click);
                    handler.sendMessage(msg);
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Ticks every second starting immediately. The first tick moves 60 to 59 and shows "59" plus
     * the seconds label. After 60 ticks waitTime is 0; the 61st tick sets isCanSend, resets to 60,
     * shows the resend label and cancels. Each tick then sends message 1, so the button stays
     * disabled until that last tick enables it.
     */
    private void countDown() {
        waitTime = 60;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (waitTime > 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    --waitTime;
                    msg.obj = waitTime + getString(R.string.second);
                    handler.sendMessage(msg); // 告诉主线程执行任务
                    // Written on the Timer thread and read right after in the same run, so the
                    // enabled message matches this tick.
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
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Needs a focused view with a window token, since the input method hides the keyboard by
     * token.
     */
    private void hideSoftKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so it doesn't stay up over the next screen.
        hideSoftKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the SMS countdown to 0 makes its next tick take the finish branch: the resend
        // button is restored and the timer stops.
        waitTime = 0;
        // Cancels pending OkGo requests tagged with this activity, so their callbacks stop
        // updating this screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the password screen is passed on. The same intent goes to this
        // activity's caller, then the activity closes; any other result leaves the user here.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayPsdActivity.class) && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * 获取统计页面名称
     */
    @Override
    public String getPageName() {
        // Page name used for the analytics event sent in onCreate.
        return "用户_支付密码验证";
    }
}
