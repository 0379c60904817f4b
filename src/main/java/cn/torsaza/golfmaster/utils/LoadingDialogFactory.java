/*
 * Returns a progress dialog from DialogUtil without showing it; the caller must show and dismiss
 * it.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框（未显示，由调用者 show / dismiss）
 */
public class LoadingDialogFactory {

    public static Dialog createDialog(Context context) {
        return DialogUtil.createProgressDialog(context);
    }
}
