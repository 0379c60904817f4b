/*
 * Shows the user settings screen and routes its rows to profile editing, account information,
 * about, cache clearing and sign-out, with confirmation dialogs before the last two. onCreate
 * sends an analytics event, binds the views and builds two badges. onResume then sets the badge
 * counts every time the screen is shown. The cache-size label is read once at creation and again
 * after a clear. Requests tagged with this activity are cancelled in onStop.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.DataCleanManager;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.jauker.widget.BadgeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingActivity extends StatActivity {

    private static final String TAG = SettingActivity.class.getCanonicalName();
    private BadgeView badgeView, badgeView_version;
    private boolean isPass;
    private TextView account_information;//账户
    private TextView tvCacheSize;
    private Dialog dialog;
    public static final String INTENT_ISPASS = "isPass";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        // Sends the "me" analytics event with a value of 1 and the page name from getPageName,
        // "用户_设置", under the "page" key.
        MobclickAgent.onEventValue(this, "me", map, 1);
        setContentView(R.layout.activity_setting);
        account_information = (TextView) findViewById(R.id.account_information);
        tvCacheSize = (TextView) findViewById(R.id.textView9);
        isPass = getIntent().getBooleanExtra(INTENT_ISPASS, true);
        // The views must be bound before this call and before initBadgeView, because both use the
        // TextView fields set just above.
        refreshCacheSize();
        initBadgeView();
    }

    /**
     * 编辑个人信息
     */
    private void startEditUserInfo() {
        startActivityForResult(new Intent(this, EditUserInfoActivity.class), 0);
    }

    /***
     * 初始化badge
     */
    private void initBadgeView() {
        badgeView = new BadgeView(this);
        badgeView.setTargetView(account_information);
        badgeView.setHeight(15);
        badgeView.setWidth(15);
        badgeView.setBadgeMargin(0, 5, 5, 0);
        badgeView.setBackgroundResource(R.drawable.image_no_binding_phone);
        badgeView.setTextColor(getResources().getColor(R.color.t00c));

        badgeView_version = new BadgeView(this);
        badgeView_version.setTargetView(findViewById(R.id.rlyt_about));
        badgeView_version.setHeight(15);
        badgeView_version.setWidth(15);
        badgeView_version.setBadgeMargin(0, 5, 5, 0);
        badgeView_version.setBackgroundResource(R.drawable.image_no_binding_phone);
        badgeView_version.setTextColor(getResources().getColor(R.color.t00c));
    }

    /**
     * Writes the formatted total cache size from DataCleanManager into the label. If reading the
     * size throws, the label is left empty instead of showing a stale value.
     */
    public void refreshCacheSize() {
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
            tvCacheSize.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The super call runs first for every click; the switch below handles only the ids it
        // lists, and any other id falls through to default with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_edit_information:
                startEditUserInfo();
                break;

            case R.id.ly_account_information:
                accountInformation();
                break;

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_signout:
                // Sign-out is a two-step action: the cancel button only dismisses the dialog, and
                // callUserSignout runs only after the confirm button is pressed.
                final SweetAlertDialog singout = new SweetAlertDialog(this);
                singout.setTitleText(getString(R.string.tips))
                        .setContentText(getString(R.string.whether_to_log_out))
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmText(getString(R.string.logout))
                        .setConfirmTextColor(getResources().getColor(R.color.C52))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                callUserSignout();
                            }
                        }).show();
                break;
            case R.id.rlyt_about:
                callAboutUs();
                break;

            case R.id.ly_clear_cache:
                // Clearing wipes the app cache through DataCleanManager and the OkGo response
                // cache through CacheManager. It then calls refreshCacheSize, so the label shows
                // the size left after both clears.
                final SweetAlertDialog clearCache = new SweetAlertDialog(this);
                clearCache.setTitleText(getString(R.string.tips))
                        .setContentText(getString(R.string.Whether_to_clear_the_cache))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmText(getString(R.string.sure))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ToastUtil.show(getString(R.string.clear_success));
                                DataCleanManager.clearAllCache(SettingActivity.this);
                                CacheManager.getInstance().clear();
                                refreshCacheSize();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
                break;

            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "用户_设置";
    }

    /**
     * 进入账户信息
     */
    private void accountInformation() {
        startActivity(new Intent(this, AccountInformationActivity.class));
    }

    /**
     * 进入关于我们界面
     */
    private void callAboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /**
     * 登出事件
     */
    private void callUserSignout() {
        // Sends the session-destroy request with the current user id and token; all three
        // callbacks are empty, so the result of the request is ignored.
        OkGo.post(NetworkConstant.API_URL_USER_V10 + "/sessions/destroy")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {

                    }

                    @Override
                    public void onError(int status, String errmsg) {
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });

        // Runs right after the request is queued, without waiting for its reply. The local logout,
        // success tip and goHome happen whether or not the server call succeeds. The id and token
        // are read for the request before logoutAll is called.
        MyInfoModel.getInstance().logoutAll();
        ToastUtil.showTips(R.drawable.tips_success, getString(R.string.logout_scusses));
        goHome();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The account badge gets a count of 1 when ThirdPartyLoginModel.isBounded returns false
        // and 0 when it returns true.
        if (ThirdPartyLoginModel.isBounded(this)) {
            badgeView.setBadgeCount(0);
        } else {
            badgeView.setBadgeCount(1);
        }
        // 有可升级的新版本时显示角标
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // Compares the Bugly upgrade info with the installed version code. For example, an offered
        // version code of 120 against an installed 118 sets the badge count to 1. Equal codes, or
        // no upgrade info at all, set it to 0.
        if (upgradeInfo != null && upgradeInfo.versionCode > PackageUtil.getApplicationVersionCode(this)) {
            badgeView_version.setBadgeCount(1);
        } else {
            badgeView_version.setBadgeCount(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every OkGo request tagged with this activity, including one still pending from
        // callUserSignout.
        OkGo.getInstance().cancelTag(this);
    }

}
