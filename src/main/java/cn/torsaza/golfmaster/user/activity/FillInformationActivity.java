/*
 * Takes a name, phone number and SMS code, first requesting a code for the phone and then
 * submitting all three through VerifyCodeService. Each request carries the tag "code" or "pay", so
 * the single onSucceed and onFailed pair can tell the replies apart. A phone number stored in
 * UserManager fills the phone field and locks it. A successful code request starts a Timer task
 * that runs once a second and is given this activity and its timer, with a CountdownHandler also
 * bound to the activity. A successful submit saves the returned user, marks the user logged in,
 * opens AccountActivity and closes this screen. Both buttons' click counts go to an analytics
 * event.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.LoginHelper;
import cn.torsaza.golfmaster.utils.MatcherUtil;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.UserManager;
import cn.torsaza.golfmaster.user.model.UserStateHelper;
import cn.torsaza.golfmaster.user.model.api.VerifyCodeService;
import cn.master.util.common.ShortCodeUtil;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 填写资料界面
 */
public class FillInformationActivity extends BaseFragmentActivity implements FailedListener, OnFailedListener {

    boolean sending;
    /**
     * True when the phone came from the stored profile and the field is locked; it is set only in
     * initViews.
     */
    boolean phoneDisabled;
    boolean codeVerified;
    private Dialog loadingDialog;

    private EditText nameEdit;
    private EditText phoneEdit;// 输入手机号
    private EditText codeEdit;// 输入验证码
    private TextView hintView;// 提示
    Button resendButton, payButton;// 发送验证码按钮 提交按钮

    /**
     * Each counts one per click and is never reset; both are reported in the club_member event on
     * every pay click.
     */
    private int payCount, resendCount;// 加入、发验证码点击次数
    boolean timerRunning;
    /**
     * Countdown length in seconds.
     */
    int countdownSeconds = 60;// 倒计时时长

    private UserManager userManager;

    /**
     * These tags are set on each request and compared in onSucceed and onFailed to choose the
     * branch.
     */
    private static String PAY_TAG = "pay";
    private static String CODE_TAG = "code";

    /**
     * Created together with the activity and bound to it.
     */
    final Handler timerHandler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "club_join");
        setContentView(R.layout.activity_fill_information);
        initViews();
    }

    private void initViews() {
        userManager = UserManager.getInstance();
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setText(userManager.getPhone());
        // An empty stored phone leaves the field editable; otherwise the field is disabled and
        // recolored, so the number cannot be changed on this screen.
        if (ShortCodeUtil.isEmpty(phoneEdit.getText().toString())) {
            phoneEdit.setEnabled(true);
            phoneDisabled = false;
        } else {
            phoneEdit.setEnabled(false);
            phoneEdit.setTextColor(getResources().getColor(R.color.C1));
            phoneDisabled = true;
        }
        codeEdit = (EditText) findViewById(R.id.et_code);
        hintView = (TextView) findViewById(R.id.tv_hint);
        resendButton = (Button) findViewById(R.id.btn_resend);
        payButton = (Button) findViewById(R.id.btn_pay);
        // Starts disabled; no method in this class enables it again, and the three watchers below
        // are each given this activity.
        payButton.setEnabled(false);
        nameEdit.addTextChangedListener(new PayNameWatcher(this));
        phoneEdit.addTextChangedListener(new PayPhoneWatcher(this));
        codeEdit.addTextChangedListener(new PayCodeWatcher(this));
    }

    private void requestVerifyCode(String mphoneNum) {
        VolleyRequest volleyRequest = new VolleyRequest(CODE_TAG);
        volleyRequest.setOnFailedListener(this);
        volleyRequest.setFailedListener(this);
        VerifyCodeService.getInstance().sendCode(volleyRequest, mphoneNum);
    }

    private void submitPayment() {
        VolleyRequest volleyRequest = new VolleyRequest(PAY_TAG);
        volleyRequest.setOnFailedListener(this);
        volleyRequest.setFailedListener(this);
        VerifyCodeService.getInstance().submit(volleyRequest, codeEdit.getText().toString(), phoneEdit.getText().toString(), nameEdit.getText().toString());
    }

    /**
     * 验证码倒计时器
     */
    private void startCountdown() {
        // Each successful code request creates a new Timer; the task runs at once and then every
        // 1000 ms, and it receives its own timer.
        Timer timer = new Timer();
        timer.schedule(new CountdownTask(this, timer),
                0, 1000);
    }

    /**
     * 按钮点击事件
     *
     * @param v 控件View
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_resend:// 发送验证码
                resendCount++;
                // The format check runs first, so the empty-phone message appears only when the
                // matcher accepts the text.
                if (!MatcherUtil.matcher(phoneEdit.getText().toString().trim(),
                        MatcherUtil.ValuesType.PHONE)) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.Mobile_phone_format_is_not_correct);
                } else if (ShortCodeUtil.isEmpty(phoneEdit.getText().toString())) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(getString(R.string.enter_phoneNumber));
                } else {
                    // Sends the field text as typed, without the trim used in the check, then
                    // moves focus to the code field.
                    requestVerifyCode(phoneEdit.getText().toString());
                    codeEdit.requestFocus();
                }
                break;
            case R.id.btn_pay:// 加入球会

                // The click is counted before the request is sent, so failed attempts are included
                // in the count. The analytics values use the trimmed name and phone.
                payCount++;
                Map<String, String> args = new HashMap<String, String>();
                args.put("name", nameEdit.getText().toString().trim());
                args.put("phone", phoneEdit.getText().toString().trim());
                args.put("verification_code_click", "" + resendCount);
                args.put("join", "" + payCount);
                MobclickAgent.onEvent(this, "club_member", args);
                // A new loading dialog is created on each click; whichever callback arrives for
                // the request dismisses it.
                loadingDialog = LoginHelper.createLoadingDialog(this);
                loadingDialog.show();
                submitPayment();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "填写资料";
    }

    @Override
    public void onFailed(String tag, int resultCode, Object data) {
        // The dialog is dismissed first for either tag, so an error never leaves the spinner on
        // screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (CODE_TAG.equals(tag)) {
            hintView.setVisibility(View.VISIBLE);
            // Only a failed code request re-enables the resend button. Both tags show the server's
            // Wrapper tips when present, and otherwise a generic server-error text.
            resendButton.setEnabled(true);
            if (data != null && data instanceof Wrapper) {
                hintView.setText(((Wrapper) data).getTips());
            } else {
                hintView.setText(R.string.servererrortips);
            }
        }
        if (PAY_TAG.equals(tag)) {
            hintView.setVisibility(View.VISIBLE);
            if (data != null && data instanceof Wrapper) {
                hintView.setText(((Wrapper) data).getTips());
            } else {
                hintView.setText(R.string.servererrortips);
            }
        }
    }

    @Override
    public void onSucceed(String tag, boolean isResultOk, Object data) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (CODE_TAG.equals(tag)) {
            // 开始倒记时
            startCountdown();
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(getString(R.string.verify_code_send_success));
        }
        if (tag.equals(PAY_TAG)) {
            // A null result ends the branch with no message; the loading dialog is already gone
            // and the form stays open.
            UserInfoBean user = (UserInfoBean) data;
            if (user != null) {
                UserManager.getInstance().saveUserInfo(user);
                // The user is saved and marked logged in before AccountActivity starts, and this
                // screen then finishes so that Back does not return to the form.
                UserStateHelper.setLoggedIn(FillInformationActivity.this, true);
                Intent intent = new Intent(FillInformationActivity.this, AccountActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

}
