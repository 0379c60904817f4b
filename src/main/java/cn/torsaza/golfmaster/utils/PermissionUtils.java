/*
 * Requests runtime permissions one at a time, picking each from a fixed table by index.
 * requestPermission either reports the grant at once or asks the system. The activity must pass
 * its onRequestPermissionsResult arguments to requestPermissionsResult with the same listener. The
 * answer then reaches onPermissionGranted or onPermissionCancel.
 */
package cn.torsaza.golfmaster.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限。请求码即下标：
 * 0 录音，1 通讯录账户，2 读取手机状态，3 拨打电话，4 相机，5 精确定位，6 粗略定位，7 读存储，8 写存储。
 * 已有权限时直接回调 onPermissionGranted；否则向系统申请，结果由 requestPermissionsResult 分发。
 */
public class PermissionUtils {

    /**
     * Order matters here. The index is both the request code and the lookup key, so inserting an
     * entry shifts every code that callers use.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);

        /**
         * 用户拒绝时回调，默认不处理
         */
        default void onPermissionCancel(int requestCode) {
        }
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
        // A null activity or an out-of-range code is ignored, and no callback fires.
        if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        String permission = PERMISSIONS[requestCode];
        // Before API 23, permissions are granted at install time, so the grant callback fires
        // without asking.
        if (Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant permissionGrant) {
        if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        // Only the first result is read, because each request carries one permission. An empty
        // result, as happens when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            permissionGrant.onPermissionCancel(requestCode);
        }
    }
}
