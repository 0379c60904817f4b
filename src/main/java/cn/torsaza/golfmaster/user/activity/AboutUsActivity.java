/*
 * Runs the About screen: a version label, phone, fax and email entries that open the dialer or
 * mail app, and a check-version button with a badge when a newer build is known. Phone and fax
 * taps go through PermissionUtils.requestPermission with request code 3, and version checks use
 * code 8. The results arrive in onPermissionGranted or onPermissionCancel, which dial the stored
 * phone field or start an upgrade check. onResume reads Bugly Beta's upgrade info. If no newer
 * build is known, it hides the button, asks Beta for a fresh check and re-reads the info three
 * seconds later through appHandler.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.shop.fragment.HomeFragment;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.NetWorkUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.AppUtils;

import com.igexin.sdk.PushManager;
import com.jauker.widget.BadgeView;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * （关于我们）
 *
 */

public class AboutUsActivity extends StatActivity implements View.OnClickListener {
    @SuppressWarnings("unused")
    public static final String TAG = AboutUsActivity.class.getName();

    /**
     * Boolean extra. When it is true, onCreate starts the same permission-guarded upgrade check as
     * the check-version button; when it is absent, the default of false skips the check.
     */
    public static final String INTENT_NEED_UPDATE = "need_update";

    private TextView tvTitle;
    private TextView tvTel;
    private TextView tvVersion;
    private TextView tvEmail = null;
    private TextView tv_fax;

    /**
     * Number to dial, set in onClick just before the permission request, because
     * onPermissionGranted and onPermissionCancel receive only the request code.
     */
    private String phone;

    private Dialog progressDialog;

    /**
     * 左上的小红点
     */
    private BadgeView badgeView;
    /**
     * 检查版本的按钮
     */
    private TextView check_version_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records a "me" analytics event carrying this screen's page name before the layout is
        // set.
        Map<String, String> params = new HashMap<>();
        params.put("page", getPageName());
        MobclickAgent.onEventValue(this, "me", params, 1);

        setContentView(R.layout.activity_about_us);
        // initComponent must run before initData, which writes to tvTitle and tvVersion.
        // initBadgeView assigns check_version_click and badgeView, which checkAppUpdate uses from
        // onResume after onCreate.
        initComponent();
        initData();
        initBadgeView();
        Intent i = getIntent();
        if (i.getBooleanExtra(INTENT_NEED_UPDATE, false)) {
            PermissionUtils.requestPermission(this, 8, this);
        }
    }


    private void initBadgeView() {
        check_version_click = (TextView) findViewById(R.id.check_version_click);
        check_version_click.setOnClickListener(this);
        badgeView = new BadgeView(this);
        // The badge sits on the version button, and its count is switched between 0 and 1 by
        // checkAppUpdate and appHandler.
        badgeView.setTargetView(check_version_click);
        badgeView.setHeight(15);
        badgeView.setWidth(15);
        badgeView.setBadgeMargin(0, 11, 16, 0);
        badgeView.setBackgroundResource(R.drawable.image_no_binding_phone);
        badgeView.setTextColor(getResources().getColor(R.color.t00c));
    }

    private void initComponent() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SweetAlertDialog pDialog = new SweetAlertDialog(AboutUsActivity.this);
                pDialog.setTitle("您的cid");
                pDialog.setConfirmText("知道了");
                // Shows the push SDK's client id for this install as the dialog text.
                pDialog.setContentText(PushManager.getInstance().getClientid(AboutUsActivity.this));
                pDialog.show();
                return true;
            }
        });
        tvVersion = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvTel.setOnClickListener(this);
        tv_fax = (TextView) findViewById(R.id.tv_fax);
        tv_fax.setOnClickListener(this);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvEmail.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText(R.string.about);
        setTitle(tvTitle.getText());
        // A non-null shared HomeFragment.versionName, which search() can set, replaces the
        // installed version name in the label.
        if (HomeFragment.versionName != null) {
            tvVersion.setText(getString(R.string.version) + HomeFragment.versionName);
        } else {
            tvVersion.setText(getString(R.string.version) + AppUtils.getVersionName(this));
        }

        tvVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                search();
                return true;
            }
        });

    }

    /**
     * Opens an input dialog on long press of the version label. Confirming with exactly "10000"
     * after trimming stores that text in the static HomeFragment.versionName and shows it. Any
     * other text clears the field and shows the package version again. Because the field is
     * static, the choice also decides what initData shows on later visits while the process lives.
     */
    public void search() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialogview, null);
        builder.setView(layout);
        final EditText et_search = (EditText) layout.findViewById(R.id.searchC);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String s = et_search.getText().toString().trim();
                        if ("10000".equals(s)) {
                            HomeFragment.versionName = "10000";
                            tvVersion.setText(getString(R.string.version) + s);
                        } else {
                            HomeFragment.versionName = null;
                            tvVersion.setText(getString(R.string.version) + PackageUtil
                                    .getApplicationVersionName(AboutUsActivity.this));
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Phone and fax both store a number in phone and use request code 3; the version button
        // uses code 8. The outcome is handled in onPermissionGranted and onPermissionCancel, not
        // here.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_tel:
                // The label text itself is used as the number to dial.
                phone = tvTel.getText().toString();
                PermissionUtils.requestPermission(this, 3, this);
                break;
            case R.id.tv_fax:
                phone = "010-55501234";
                PermissionUtils.requestPermission(this, 3, this);
                break;
            case R.id.tv_email:
                callEmail();
                break;
            case R.id.check_version_click:
                PermissionUtils.requestPermission(this, 8, this);
                break;
            default:
                break;
        }
    }

    private void callDial(String mPhone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Uri uri = Uri.parse("tel:" + mPhone);
        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(uri);
        startActivity(it);
    }

    private void callEmail() {
        // If no app handles mailto:, startActivity throws, and the catch shows an error tip
        // instead of crashing the screen.
        try {
            Uri uri = Uri.parse("mailto:" + tvEmail.getText());
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(it);
        } catch (Exception e) {
            ToastUtil.showTips(R.drawable.tips_error,
                    getString(R.string.tip_no_map_found_to_software));
        }
    }

    /**
     * 检查应用版本
     */
    private void checkVersion() {
        // The event is logged before the network test, so it is counted even when offline.
        MobclickAgent.onEvent(this, "update_version");
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.currently_no_network));
            return;
        }


        //检查更新
        Beta.checkUpgrade();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the badge follows the latest upgrade info,
        // including after a check started here.
        checkAppUpdate();
    }

    /**
     * 检查应用版本
     */
    private void checkAppUpdate() {
        UpgradeInfo info = Beta.getUpgradeInfo();
        // The badge shows only when Beta knows a higher version code than the installed one; for
        // example, 42 against an installed 41 shows it, and 41 against 41 hides it.
        if (info != null && info.versionCode > PackageUtil.getApplicationVersionCode(this)) {
            check_version_click.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(1);
        } else {
            check_version_click.setVisibility(View.GONE);
            badgeView.setBadgeCount(0);
            //检查更新
            Beta.checkUpgrade(false, true);
            // Removing a pending message first leaves at most one delayed re-check, however often
            // onResume runs.
            appHandler.removeMessages(0);
            // The 3000 ms delay gives the background check started above time to update Beta's
            // upgrade info before it is read again.
            appHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Created as a field, so it posts back to the UI thread where the views can be changed. It
     * only ever reveals the badge; hiding is left to checkAppUpdate.
     */
    private Handler appHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            UpgradeInfo info = Beta.getUpgradeInfo();
            if (info != null && info.versionCode > PackageUtil.getApplicationVersionCode(AboutUsActivity.this)) {
                check_version_click.setVisibility(View.VISIBLE);
                badgeView.setBadgeCount(1);
            }
        }
    };

    @Override
    public void onPermissionGranted(int reqcode) {
        // Code 3 dials the stored number and code 8 runs the network-guarded upgrade check; other
        // codes are ignored.
        switch (reqcode) {
            case 3:
                callDial(phone);
                break;

            case 8:
                checkVersion();
                break;

        }
    }

    @Override
    public void onPermissionCancel(int reqcode) {
        // Cancelling request 3 still opens the dialer with the stored number, while a cancelled
        // version check does nothing.
        if (reqcode == 3) {
            callDial(phone);
        }
    }

    @Override
    public String getPageName() {
        // Page name placed in the analytics parameters in onCreate.
        return "关于_佰佳介绍";
    }
}
