/*
 * Activity where a user who came in through a ShareSDK platform enters a phone number and a code.
 * The listener and platform name arrive through static fields that callers set before the activity
 * starts; onCreate copies them and then clears them. Two text watchers enable the complete button
 * only while both fields match their patterns. A Timer-driven countdown posts messages to a
 * main-thread Handler, which swaps the voice-code link and the calling message. initData copies
 * the gender, icon, name and id of the platform user into a UserInfo.
 */
package cn.torsaza.golfmaster.user.shareSDKlogin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.master.util.utils.StringUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterPage extends Activity {
    private static final int LOAD_USER_ICON = 3;
    private static final int INTENT_ACTION_PICTURE = 0;// 调取图片操作常量
    private static final int INTENT_ACTION_CAREMA = 1;// 调取相机操作常量
    private static final int INTENT_ACTION_CROP = 2;
    private static final String PICTURE_NAME = "UserIcon.jpg";
    private Dialog pd_login;
    private UserInfo userInfo = new UserInfo();
    private OnLoginListener registerListener;
    /**
     * Static hand-off slots, filled by setPlatform and setOnLoginListener before this activity is
     * created.
     */
    private static String tmpPlatform;
    private static OnLoginListener tmpRegisterListener;
    /**
     * These track whether each field currently matches its pattern. The complete button is enabled
     * only while both are true.
     */
    private boolean isPhone;
    private boolean isCode;
    private  TextView tv_title;
    private Dialog dialog;
    private LinearLayout layout_voice_code;
    private TextView voice_code_calling;
    private TextView voice_code;
    private EditText ed_code;
    private EditText et_phone;
    private boolean isVisibity;
    private Platform platform;
    private Button btn_resend;
    private Button btn_complete;
    /**
     * Seconds left in the voice countdown. It is reset to 30 once it reaches zero.
     */
    private int waitTimeVoice = 30;

    static final void setOnLoginListener(OnLoginListener l) {
        tmpRegisterListener = l;
    }

    static final void setPlatform(String platform) {
        tmpPlatform = platform;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Values are copied before the statics are nulled, so the statics stop holding the
        // listener once this page has taken it.
        registerListener = tmpRegisterListener;
        platform = ShareSDK.getPlatform(tmpPlatform);
        tmpRegisterListener = null;
        tmpPlatform = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initView();
        initData();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        btn_resend = (Button) findViewById(R.id.btn_resend);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        // Starts disabled, because neither field has been checked yet.
        btn_complete.setEnabled(false);
        voice_code_calling = (TextView) findViewById(R.id.voice_code_calling);
        voice_code = (TextView) findViewById(R.id.voice_code);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_voice_code = (LinearLayout) findViewById(R.id.layout_voice_code);
        // Initial state: the voice-code link is shown and the calling message is hidden.
        canClickAble();
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit rechecks the trimmed phone. An invalid phone disables the button even
                // if the code is valid.
                if (MatcherUtil.matcher(s.toString().trim(), MatcherUtil.ValuesType.PHONE)) {
                    isPhone = true;
                    if (isCode)
                        btn_complete.setEnabled(true);
                } else {
                    isPhone = false;
                    btn_complete.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher, with the two roles swapped.
                if (MatcherUtil.matcher(s.toString().trim(), MatcherUtil.ValuesType.CODE)) {
                    isCode = true;
                    if (isPhone)
                        btn_complete.setEnabled(true);
                } else {
                    isCode = false;
                    btn_complete.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

        }
    });
        voice_code.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty phone field shows a dialog that closes itself after 2000 ms, and the
            // calling state is left unchanged.
            if (StringUtil.isNullOrEmpty(et_phone.getText().toString())) {
                dialog = DialogUtil.createNoPhoneDialog(RegisterPage.this);
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
                return;
            }
            // Shows the calling message in place of the link without starting a countdown, so its
            // text stays the one set by canClickAble.
            ed_code.requestFocus();
            voice_code_calling.setVisibility(View.VISIBLE);
            layout_voice_code.setVisibility(View.GONE);
            isVisibity = true;
        }
    });
    }

    private void initData() {
        if (platform != null) {
            // Any gender value other than "m", including null, is stored as FEMALE.
            if ("m".equals(platform.getDb().getUserGender())) {
                userInfo.setUserGender(UserInfo.Gender.MALE);
            } else {
                userInfo.setUserGender(UserInfo.Gender.FEMALE);
            }
            userInfo.setUserIcon(platform.getDb().getUserIcon());
            userInfo.setUserName(platform.getDb().getUserName());
            // The platform's user id is kept as the note.
            userInfo.setUserNote(platform.getDb().getUserId());
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_complete) {
            // Only a progress dialog is shown. No listener is called here.
            pd_login = DialogUtil.createProgressDialog(this);
            pd_login.show();

        }
    }

    /**
     * Created with the activity on the main thread, so timer messages update views there: what 1
     * is a tick and what 2 is the end of the countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    noClickAble();
                    break;
                case 2:
                    canClickAble();
                    break;
                default:
                    break;
            }
        }
    };

    private void canClickAble() {
        // Restores the idle state: the link is visible and the calling message is hidden with its
        // plain text.
        isVisibity = false;
        layout_voice_code.setVisibility(View.VISIBLE);
        voice_code_calling.setVisibility(View.GONE);
        Spanny text = new Spanny();
        text.append(getString(R.string.phone_call_please_pay_attention_to_the_call));
        voice_code_calling.setText(text);
    }

    private void noClickAble() {
        isVisibity = true;
        voice_code_calling.setVisibility(View.VISIBLE);
        layout_voice_code.setVisibility(View.GONE);
        Spanny spanny = new Spanny();
        spanny.append(getString(R.string.phone_call_please_pay_attention_to_the_call_have_time));
        spanny.append("(");
        // For example, with 29 seconds left the text ends with "(29s)...".
        spanny.append(waitTimeVoice + "s");
        spanny.append(")");
        spanny.append("...");
        voice_code_calling.setText(spanny);
    }
    private void countDownVoice() {

        // TimerTask runs off the UI thread, so it only posts messages. The first tick comes at
        // once, then one every 1000 ms. Starting from 30, the first tick shows 29s, and tick 30
        // shows 0s. Tick 31 resets the counter to 30, sends what 2 and cancels the timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decrementing before sending makes the display show the time left after this
                // tick.
                if (waitTimeVoice > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    waitTimeVoice--;
                    msg.obj = waitTimeVoice;
                    handler.sendMessage(msg);
                } else {
                    waitTimeVoice = 30;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = getString(R.string.can_click);
                    handler.sendMessage(msg);
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }
}
