/*
 * Watches the SMS inbox provider. On each change it asks SmsModel for a login code and, when one
 * is found, posts it as a string to the Handler given at construction. That same Handler is the
 * observer's callback thread. registerContentObserver and unregisterContentObserver must be paired
 * by the caller.
 */
package cn.torsaza.golfmaster.user.model;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.torsaza.golfmaster.GolfMasterApplication;

public class LoginSMSReceiver extends ContentObserver {
    private final static String TAG = LoginSMSReceiver.class.getCanonicalName();
    /**
     * Value placed in Message.what, so the receiving Handler can tell a code message from its
     * other messages.
     */
    public static final int OBTAIN_VERIFY_CODE = 0x42;
    private Handler handler = null;
	public LoginSMSReceiver(Handler handler) {
		super(handler);
        this.handler = handler;
	}

	@Override
    public void onChange(boolean selfChange) {
		int obtain = SmsModel.getLoginSmsInfo();
        // SmsModel returns 0 when no code was found, so nothing is posted in that case.
        if (obtain!=0) {
            Message message = new Message();
            message.what = OBTAIN_VERIFY_CODE;
            message.obj = "" + obtain;
            handler.sendMessage(message);
        }
        super.onChange(selfChange);
    }

    public void registerContentObserver() {
        Uri uri = Uri.parse("content://sms/inbox");
        GolfMasterApplication.getContext().getContentResolver().registerContentObserver(uri, true, this);
    }

    public void unregisterContentObserver() {
        GolfMasterApplication.getContext().getContentResolver().unregisterContentObserver(this);
    }
}
