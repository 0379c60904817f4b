/*
 * Tracks and checks app updates using a version code kept in private SharedPreferences and the
 * Baidu auto-update SDK. saveUpdateVersion stores a threshold version, and obtainUpdateVersion
 * reads it back, falling back to 80. isNeedUpdate compares that threshold with the installed
 * version code. checkVersion asks the SDK for an update and reports to an optional Handler with
 * HANDLER_WHAT_YES or HANDLER_WHAT_NO. It then either installs an already downloaded package or
 * shows the SDK's update dialog.
 */
package cn.torsaza.golfmaster.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.master.util.utils.AppUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateModel {
    
    public static final int DEFAULT_VERSION = 80;
    private static final String UPDATE_VERSION = "update_versionCode";
    private static final String UMENG_APP_UPDATE = "umeng_app_update";
    
    /**
     * Only a stored version above DEFAULT_VERSION can give true. With stored 85 and installed 83
     * the result is true, with stored 85 and installed 85 it is false, and with stored 80 or
     * nothing stored it is always false.
     */
    public static boolean isNeedUpdate(Context activity) {
        boolean flg = false;
        int version = obtainUpdateVersion(activity);
        if (DEFAULT_VERSION < version) {
            flg = AppUtils.getVersionCode(activity) < version;
        }
        return flg;
    }
    
    public static int obtainUpdateVersion(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(UMENG_APP_UPDATE, Context.MODE_PRIVATE);
        int appUpdateVersion = sharedPreferences.getInt(UPDATE_VERSION, DEFAULT_VERSION);
        return appUpdateVersion;
    }
    
    public static void saveUpdateVersion(Context context, int updateVersion) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(UMENG_APP_UPDATE, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UPDATE_VERSION, updateVersion);
        // apply writes to disk asynchronously, but it updates the in-memory preferences at once,
        // so a later obtainUpdateVersion in the same process already sees the new value.
        editor.apply();
    }
    
    public static final int HANDLER_WHAT_YES = 1201;
    public static final int HANDLER_WHAT_NO = 1202;
    
    public static void checkVersion(final Context context, final Handler handler) {
        BDAutoUpdateSDK.cpUpdateCheck(context, new CPCheckUpdateCallback() {
            @Override
            public void onCheckUpdateCallback(AppUpdateInfo updateInfo, AppUpdateInfoForInstall info) {
                // A non-empty install path means the package is already downloaded, so it is
                // installed directly and the handler gets YES after 300 ms.
                if (null != info && !TextUtils.isEmpty(info.getInstallPath())) {//已下载
                    if (null != handler) {
                        handler.sendEmptyMessageDelayed(HANDLER_WHAT_YES, 300);
                    }
                    BDAutoUpdateSDK.cpUpdateInstall(context, info.getInstallPath());
                } else {//未下载
                    if (null != updateInfo) {
                        if (null != handler) {
                            handler.sendEmptyMessageDelayed(HANDLER_WHAT_YES, 300);
                        }
                        // The dialog appears only when the server's version code exceeds the
                        // stored one. With stored 80, server 82 shows it and server 80 does not;
                        // the handler has already been sent YES either way.
                        if (updateInfo.getAppVersionCode() > obtainUpdateVersion(context)) {
                            BDAutoUpdateSDK.uiUpdateAction(context, new UICheckUpdateCallback() {
                                @Override
                                public void onCheckComplete() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("sure", AppUtils.getVersionName(context));
                                    // Records the dialog_update event with Umeng analytics once
                                    // the SDK reports the check complete.
                                    MobclickAgent.onEvent(context, "dialog_update");
                                }
                            });
                        }
                    } else {
                        if (null != handler) {
                            // Sent immediately, with no delay, when the SDK returns neither a
                            // downloaded package nor update info.
                            handler.sendEmptyMessage(HANDLER_WHAT_NO);
                        }
                    }
                }
            }
        });
    }
}
