/*
 * Fetches a user profile from the ShareSDK Platform named by setPlatform and acts as that
 * platform's action listener. Call setPlatform and setOnLoginListener before login. login also
 * stores the context later used to start RegisterPage. Every callback first posts
 * MSG_DISMISS_DIALOG. Listener work and toasts are posted to mainHandler so they run on the main
 * thread whatever thread delivers the callback.
 */
package cn.torsaza.golfmaster.user.shareSDKlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ToastUtil;

import java.util.HashMap;

/**
 * 第三方登录：向平台取用户资料，取到后交给 OnLoginListener.onLogin（主线程）；
 * onLogin 返回 true 时打开绑定手机号页 RegisterPage。
 * dialogHandler 收到 0 显示等待框，收到 1 关闭。
 */
public class LoginApi implements PlatformActionListener {

    private static final int MSG_SHOW_DIALOG = 0;
    private static final int MSG_DISMISS_DIALOG = 1;

    /**
     * Supplied by the caller, which owns the waiting dialog and reacts to the two message codes.
     */
    private final Handler dialogHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String platform;
    private OnLoginListener loginListener;
    private Context context;

    public LoginApi(Handler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        this.context = context;
        // An unknown platform name returns quietly, before the waiting dialog is shown.
        Platform plat = ShareSDK.getPlatform(platform);
        if (plat == null) {
            return;
        }
        dialogHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        // showUser(null) requests the signed-in user's own profile; the result arrives in
        // onComplete with action ACTION_USER_INFOR.
        plat.showUser(null);
    }

    @Override
    public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
        dialogHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        // Any other action is ignored once the dialog has been dismissed.
        if (action != Platform.ACTION_USER_INFOR) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener decides what happens next. Returning false ends the flow. Returning
                // true hands the listener and platform name to RegisterPage's static setters,
                // which must run before startActivity so the page finds them.
                if (loginListener != null && loginListener.onLogin(plat.getName(), res)) {
                    RegisterPage.setOnLoginListener(loginListener);
                    RegisterPage.setPlatform(plat.getName());
                    Intent intent = new Intent(context, RegisterPage.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // The toast text comes from a string resource; the Throwable is not shown or logged here.
        dialogHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(R.string.auth_error);
            }
        });
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // Cancel only closes the dialog, with no toast.
        dialogHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
    }
}
