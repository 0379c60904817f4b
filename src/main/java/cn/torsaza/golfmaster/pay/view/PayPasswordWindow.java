/*
 * Bottom-sliding popup that collects a payment password from a custom keypad and reports it
 * through OnPasswordCallBack. Keypad taps are forwarded as simulated key events through
 * PayPsdActivity.simulateKeystroke. When the PayPsdInputView's onEqual fires, the password and
 * this window go to the callback, which leaves dismissing to the caller. The forgot-password link
 * dismisses the popup and opens the account information screen for a result.
 */
package cn.torsaza.golfmaster.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.pay.activity.PayPsdActivity;
import cn.torsaza.golfmaster.user.activity.AccountInformationActivity;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.util.utils.RequestCodeUtil;

/**
 * 输入密码类
 */

public class PayPasswordWindow extends PopupWindow implements PayPasswordKeyboardView.KeyboardListener {
    private Activity mContext;
    private OnPasswordCallBack mCallBack;
    private PayPsdInputView passwordInputView;
    private PayPasswordKeyboardView mKeyboardView;

    public interface OnPasswordCallBack {
        void callBack(PayPasswordWindow payPasswordWindow, String password);
    }

    public PayPasswordWindow(Activity payPsdActivity, OnPasswordCallBack mCallBack) {
        this.mCallBack = mCallBack;
        mContext = payPsdActivity;
        setContentView(LayoutInflater.from(payPsdActivity).inflate(R.layout.popup_pay_psd, null));
        setWidth(ScreenUtil.getScreenWidth());
        Rect frame = new Rect();
        // The visible frame's top is taken as the status bar height, and the popup fills the rest.
        // For example, a 1920-pixel screen with a 72-pixel bar gives 1848.
        payPsdActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        setHeight(ScreenUtil.getScreenHeight() - statusBarHeight);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A translucent dark backdrop fills the popup area around its content.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setAnimationStyle(R.style.popup_anim_bottom_top_style);
        update();
        initUI(getContentView());
    }

    private void initUI(View inflate) {
        inflate.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        passwordInputView = (PayPsdInputView) inflate.findViewById(R.id.password);
        // Input type TYPE_NULL keeps the system keyboard hidden, so entry comes only from the
        // custom keypad.
        passwordInputView.setInputType(InputType.TYPE_NULL);
        passwordInputView.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onEqual(String psd) {
                if (mCallBack != null) {
                    // The window is passed along so the callback can dismiss it or keep it open
                    // after checking the password.
                    mCallBack.callBack(PayPasswordWindow.this,psd);
                }
            }
            @Override
            public void clear() {
            }
        });
        inflate.findViewById(R.id.tv_forgetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayPasswordWindow.this.dismiss();
                Intent intent = new Intent(mContext, AccountInformationActivity.class);
                intent.putExtra("isMiddlePage", true);
                // The request code comes from RequestCodeUtil for AccountInformationActivity, so
                // mContext can match the returning result to this screen.
                mContext.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(AccountInformationActivity.class));
            }
        });

        mKeyboardView = (PayPasswordKeyboardView) inflate.findViewById(R.id.keyboard);
        mKeyboardView.setListener(this);
    }



    @Override
    public boolean onKeyValue(Integer value) {
        // value is always 0 to 9 here, because the keypad sends null and negative keys elsewhere,
        // and it indexes PayPsdActivity.KEY_CODE to get the key code.
        PayPsdActivity.simulateKeystroke(PayPsdActivity.KEY_CODE[value]);
        return true;
    }

    @Override
    public boolean deleteValue() {
        // The delete key becomes a simulated KEYCODE_DEL keystroke.
        PayPsdActivity.simulateKeystroke(KeyEvent.KEYCODE_DEL);
        return true;
    }

}
