/*
 * Drives payment-password entry through a chain of instances of this same activity. A custom
 * keypad injects digits into the password field as simulated key events. The field's listener
 * posts each completed entry to a handler, which picks the next step from the intent extras. With
 * no access token, it posts the MD5 hash of the old password to the verify endpoint, and on
 * success opens a new instance carrying the returned token. With a token but no first entry, it
 * opens a new instance carrying that entry. On the second pass it enables the complete button,
 * whose click compares both entries and posts the hash to the payment-code endpoint.
 */
package cn.torsaza.golfmaster.pay.activity;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.bean.PasswordResult;
import cn.torsaza.golfmaster.pay.bean.VerifyPhone;
import cn.torsaza.golfmaster.pay.view.PayPasswordKeyboardView;
import cn.torsaza.golfmaster.pay.view.PayPsdInputView;
import cn.torsaza.golfmaster.user.activity.AccountInformationActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Each instance that started another one finishes with RESULT_OK once that one does. So a success
 * at the end of the chain unwinds every instance back to the original caller.
 */
public class PayPsdActivity extends StatActivity implements PayPasswordKeyboardView.KeyboardListener {
    @Override
    public String getPageName() {
        return "密码框";
    }

    private PayPasswordKeyboardView mKeyboardView;
    /**
     * Indexed by digit value, so index n holds KEYCODE_n; onKeyValue(3) sends KEYCODE_3. Any value
     * outside 0..9 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] KEY_CODE = new int[]{
            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9
    };
    private Button btn_complete;
    private PayPsdInputView passwordInputView;
    /**
     * The first entry, passed in under INTENT_PASSWORD. When it is non-empty, this instance is the
     * confirmation step.
     */
    String mComparePassword;
    /**
     * When empty, the old password must be verified before a new one may be set.
     */
    private String access_token; // 之前，密码验证成功后返回的access_token
    /**
     * Only changes the title and the success message; the request flow is the same either way.
     */
    private boolean isModifyPassword; // 是否为修改支付密码
    /**
     * Extra keys that each instance reads in initData and writes when it starts the next instance.
     */
    public static final String INTENT_PASSWORD = "password";
    public static final String INTENT_ACCESS_TOKEN = "access_token";
    public static final String INTENT_MODIFY_PASSWORD = "modify_password";

    private TextView tv_title;
    private TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_psd);
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        passwordInputView =
                (PayPsdInputView) findViewById(R.id.password);
        // Requests no soft-keyboard input type. Digits reach the field only through the keypad's
        // simulated keystrokes.
        passwordInputView.setInputType(InputType.TYPE_NULL);
        // 监听文本框内容变化
        passwordInputView.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onEqual(String code) {
                // The completed code is handed to the handler after 200 ms rather than processed
                // inside the listener callback.
                Message message = new Message();
                message.obj = (code);
                handler.sendMessageDelayed(message, 200);
            }

            @Override
            public void clear() {
                // Once the field is cleared, a partial second entry cannot be submitted, because
                // the button stays disabled until onEqual fires again.
                btn_complete.setEnabled(false);
            }
        });
        btn_complete = (Button) findViewById(R.id.btn_complete);
        mKeyboardView = (PayPasswordKeyboardView) findViewById(R.id.keyboard);
        mKeyboardView.setListener(this);
    }

    private void initData() {
        mComparePassword = getIntent().getStringExtra(INTENT_PASSWORD);
        access_token = getIntent().getStringExtra(INTENT_ACCESS_TOKEN);
        isModifyPassword = getIntent().getBooleanExtra(INTENT_MODIFY_PASSWORD, false);
        String titleText = "设置支付密码"; // 标题文字
        // The extras give three states. No token means verify the old password. A token with no
        // first entry means enter the new password. A token with a first entry means confirm it.
        // Only the no-token state forces the "modify" title by itself.
        if (TextUtils.isEmpty(access_token)) { // 没有access_token，是修改密码，先验证密码
            titleText = "修改支付密码";
            tv_tips.setText("请输入旧的支付密码，验证身份。");
        } else {
            if (isModifyPassword) {
                titleText = "修改支付密码";
            }
            if (TextUtils.isEmpty(mComparePassword)) { // 刚刚进来时候，先输入一次
                tv_tips.setText("请设置新的支付密码，请勿与登录密码相同。");
            } else { // 第二次进来
                tv_tips.setText("请再次输入支付密码。");
                // The complete button is shown only in the confirmation state; the other states
                // advance automatically from the handler.
                btn_complete.setVisibility(View.VISIBLE);
            }
        }
        tv_title.setText(titleText);
    }

    /**
     * 处理输入完成的密码
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = (String) msg.obj;
            // 第二次输入，保存密码并启用完成按钮
            if (!TextUtils.isEmpty(mComparePassword))
            {
                // The second entry is parked on the button's tag, and onClick reads it back from
                // there when the button is pressed.
                btn_complete.setTag(s);
                btn_complete.setEnabled(true);
            } else {
                if (TextUtils.isEmpty(access_token)) { // 没有access_token，先验证旧的支付密码
                    // 请求服务器验证支付密码
                    loadingDialog = DialogUtil.createProgressDialog(PayPsdActivity.this);
                    loadingDialog.show();
                    // Only the MD5 digest of the entered digits is sent, never the plain code.
                    OkGo.<BaseResponse<VerifyPhone>>post(NetworkConstant.API_URL + "/v10/property/wallets/verify_payment_code")
                            .tag(this)
                            .cacheMode(CacheMode.NO_CACHE)
                            .params("user_uuid", MyInfoModel.getInstance().getMyId())
                            .params("token", MyInfoModel.getInstance().getToken())
                            .params("hashed_payment_code", MD5.getMessageDigest(s.getBytes()))
                            .execute(new JsonCallback<BaseResponse<VerifyPhone>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<VerifyPhone>> response) {
                                    // The field is cleared so that, if the next instance is backed
                                    // out of, this one is ready for a fresh entry.
                                    passwordInputView.setText(null);
                                    VerifyPhone data = response.body().data;
                                    Intent intent = new Intent(PayPsdActivity.this, PayPsdActivity.class);
                                    // The new instance gets the token and the modify flag but no
                                    // INTENT_PASSWORD, so it asks for the new password.
                                    intent.putExtra(PayPsdActivity.INTENT_ACCESS_TOKEN, data.getAccess_token());
                                    intent.putExtra(PayPsdActivity.INTENT_MODIFY_PASSWORD, true);
                                    // The request code comes from the same helper call that
                                    // onActivityResult compares against.
                                    startActivityForResult(intent, RequestCodeUtil.getInstance()
                                            .obtainRequestCode(PayPsdActivity.class));
                                }

                                @Override
                                public void onNeedLogin() {
                                    passwordInputView.setText(null);
                                    DialogUtil.resetLoginDialog(PayPsdActivity.this, false);
                                }

                                @Override
                                public void onError(int statusCode, String errMsg) {
                                    passwordInputView.setText(null);
                                    onFailedControl(statusCode, errMsg);
                                }

                                @Override
                                public void onFinish() {
                                    // Runs after success or failure. The dialog reference is
                                    // nulled so the next request creates a fresh one.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                }
                            });
                } else {
                    passwordInputView.setText(null);
                    Intent intent = new Intent(PayPsdActivity.this, PayPsdActivity.class);
                    // Copies every extra of this instance (token, modify flag) and then adds the
                    // first entry, so the next instance lands in the confirmation state.
                    intent.putExtras(getIntent());
                    intent.putExtra(INTENT_PASSWORD, s);
                    startActivityForResult(intent, RequestCodeUtil.getInstance()
                            .obtainRequestCode(PayPsdActivity.class));
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete :
                // Set by the handler when the second entry completed.
                String s = (String) v.getTag();
                // 如果两次输入一样
                if (TextUtils.equals(mComparePassword, s)) {
                    loadingDialog = DialogUtil.createProgressDialog(PayPsdActivity.this);
                    loadingDialog.show();
                    OkGo.<BaseResponse<PasswordResult>>post(NetworkConstant.API_URL + "/v10/property/wallets/payment_code")
                            .tag(this)
                            .cacheMode(CacheMode.NO_CACHE)
                            .params("user_uuid", MyInfoModel.getInstance().getMyId())
                            .params("token", MyInfoModel.getInstance().getToken())
                            .params("access_token", access_token)
                            .params("hashed_payment_code", MD5.getMessageDigest(s.getBytes()))
                            .execute(new JsonCallback<BaseResponse<PasswordResult>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<PasswordResult>> response) {
                                    String message = "支付密码设置成功。";
                                    if (isModifyPassword)
                                        message = "支付密码修改成功。";
                                    new SweetAlertDialog(PayPsdActivity.this)
                                            .setTitleText(getString(R.string.tips))
                                            .setContentText(message)
                                            .setConfirmText("确定")
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    // Returning RESULT_OK lets the previous instance's
                                                    // onActivityResult finish it too, and so on back up
                                                    // the chain.
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            })
                                            .show();

                                }

                                @Override
                                public void onNeedLogin() {
                                    passwordInputView.setText(null);
                                    DialogUtil.resetLoginDialog(PayPsdActivity.this, false);
                                }

                                @Override
                                public void onError(int statusCode, String errMsg) {
                                    // Error dialogs shown by onFailedControl clear the field when
                                    // they are dismissed.
                                    onFailedControl(statusCode, errMsg);
                                }

                                @Override
                                public void onFinish() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                }
                            });
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(this)
                            .setTitleText(getString(R.string.tips))
                            .setContentText("两次密码输入不同。")
                            .setConfirmText("重试")
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                    // Clearing on dismiss, rather than only in the confirm click, covers every way
                    // the dialog can close.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            passwordInputView.setText(null); // 清空密码框
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.image_back :
                onBackPressed();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child leaves this instance open, so the user can enter the code again here.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayPsdActivity.class)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
    @Override
    public boolean onKeyValue(Integer value) {
        // The field takes focus first so that the injected key event is delivered to it.
        passwordInputView.requestFocus();
        simulateKeystroke(KEY_CODE[value]);
        return true;
    }

    @Override
    public boolean deleteValue() {
        passwordInputView.requestFocus();
        simulateKeystroke(KeyEvent.KEYCODE_DEL);
        // After a delete the entry is no longer complete, so the button must not stay enabled with
        // the old tag.
        btn_complete.setEnabled(false);
        return true;
    }

    /**
     * Instrumentation's synchronous key methods refuse to run on the main application thread, so
     * each keystroke is sent from a new thread. Any exception is printed and dropped.
     */
    public static void simulateKeystroke(final int KeyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only 400 and 405 with a non-empty message show a dialog. Any other code shows the generic
     * server-error toast, and 400 or 405 with an empty message shows nothing. In the dialog, the
     * confirm action opens AccountInformationActivity and finishes this page.
     */
    public void onFailedControl(int code, String msg) {
        if (code != 400 && code != 405)
            ToastUtil.show(R.string.servererrortips);
        else {
            if (!TextUtils.isEmpty(msg)) {
                SweetAlertDialog dialog = new SweetAlertDialog(this)
                        .setTitleText(getString(R.string.tips))
                        .setContentText(msg)
                        .setConfirmText("忘记密码")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(PayPsdActivity.this, AccountInformationActivity.class);
                                intent.putExtra("isMiddlePage", true);
                                startActivityForResult(intent, RequestCodeUtil.getInstance()
                                        .obtainRequestCode(AccountInformationActivity.class));
                                finish();
                            }
                        });
                // With 400 the cancel action only dismisses the dialog so the user can retry. With
                // 405 it dismisses the dialog and finishes this page.
                if (code == 400) {
                    dialog.setCancelText("重试");
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                } else {
                    dialog.setCancelText("返回");
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    });
                }
                // Whichever button closes the dialog, the field is emptied for the next attempt.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        passwordInputView.setText(null); // 清空密码框
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending OkGo requests tagged with this activity, which is the tag the
        // payment-code post uses.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Shared by both requests. onFinish nulls it, and each request creates its own before showing
     * it.
     */
    private Dialog loadingDialog;

}
