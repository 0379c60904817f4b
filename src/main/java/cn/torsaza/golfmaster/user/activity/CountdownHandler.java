/*
 * Receives countdown messages on the main looper and updates FillInformationActivity's resend
 * button. A positive arg1 disables the button and shows that many seconds; 0 or less re-enables it
 * with the resend text.
 */
package cn.torsaza.golfmaster.user.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.torsaza.golfmaster.R;

/**
 * 填写资料页的验证码倒计时：显示剩余秒数，到 0 时恢复发送按钮
 */
class CountdownHandler extends Handler {

    private final FillInformationActivity activity;

    CountdownHandler(FillInformationActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 > 0) {
            activity.resendButton.setEnabled(false);
            activity.resendButton.setText(msg.arg1 + activity.getString(R.string.second));
        } else {
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(R.string.get_re_verification_code);
        }
    }
}
