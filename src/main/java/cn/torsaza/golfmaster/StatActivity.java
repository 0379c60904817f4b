/*
 * Base for most screens: it counts a page view in Umeng at creation when getPageName is non-null,
 * pairs Umeng onResume/onPause for session time, and on each resume shows a push that was held
 * while the user was away paying. Permission results go to PermissionUtils, which reports back
 * through the empty onPermissionGranted and onPermissionCancel hooks that subclasses override.
 */
package cn.torsaza.golfmaster;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import cn.torsaza.golfmaster.base.BaseUiActivity;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.PushDialogUtil;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;

/**
 * 统计页面访问的 Activity 基类（友盟），并接收 PermissionUtils 的权限结果
 */
public abstract class StatActivity extends BaseUiActivity implements PermissionUtils.PermissionGrant {

    /**
     * 最后一次离开应用去支付（支付宝、微信、银联）的时间，毫秒
     */
    public static long advertisingTime;

    /**
     * 友盟统计的页面名；返回 null 的页面不统计
     */
    @Override
    public String getPageName() {
        // Subclasses override this with a fixed name to be counted; the same name is reused by
        // subclasses for their own events.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPageName 返回 null 的页面不统计
        if (getPageName() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("page", getPageName());
            // One "events" event with value 1 is sent for each creation, so a page that is
            // recreated, for example on rotation, is counted again.
            MobclickAgent.onEventValue(this, "events", map, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with MobclickAgent.onPause in onPause; Umeng measures the session from
        // these two calls.
        MobclickAgent.onResume(this);
        // 去支付（微信）时收到的推送由 PushIntentService 暂存，回到应用时弹出
        if (PushIntentService.isRunningBackgroud) {
            // Cleared before the dialog is shown, so the held push appears once even if several
            // pages resume afterwards.
            PushIntentService.isRunningBackgroud = false;
            // The held push is stored as JSON under the PayLoad class name; null means nothing was
            // stored, and no dialog is shown.
            String held = new SharedPreferencesUtils(this).getString(PayLoad.class.getName(), null);
            if (held != null) {
                PushDialogUtil.showDialog(held, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onPermissionCancel(int requestCode) {
    }

    /*
    回调权限处理结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils receives this activity as the callback, so a subclass only needs to
        // override onPermissionGranted or onPermissionCancel for its request codes.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }
}
