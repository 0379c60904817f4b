/*
 * Opens the password login screen, either plainly or for a result, and builds the progress dialogs
 * used while logging in or submitting. Both dialog methods create the same kind of dialog, but
 * only createProgressDialog shows it before returning.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import cn.master.util.utils.RequestCodeUtil;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;

/**
 * 登录相关：打开登录页、登录/提交时的等待框
 */
public class LoginHelper {

    /**
     * 打开登录页
     *
     * @param forResult 为 true 时登录结果回到 onActivityResult（请求码为登录页的请求码）
     */
    public static void startLogin(Activity activity, boolean forResult) {
        Intent intent = new Intent(activity, LoginPassActivity.class);
        if (forResult) {
            // The request code is whatever RequestCodeUtil returns for LoginPassActivity. The
            // caller's onActivityResult must check against that same value.
            activity.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 等待框（未显示）
     */
    public static Dialog createLoadingDialog(Context context) {
        return DialogUtil.createProgressDialog(context);
    }

    /**
     * 等待框，立即显示
     */
    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = DialogUtil.createProgressDialog(context);
        dialog.show();
        return dialog;
    }
}
