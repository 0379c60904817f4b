/*
 * Shows the signed-in user's account binding state: whether a phone is bound, whether a login
 * password and a payment password exist, and which third-party logins are linked. onCreate finds
 * the views, requests the bind info, then builds the badge. Every later refresh goes back through
 * initData, whose callback hands the result to setData for rendering. When the page is opened with
 * INTENT_IS_MIDDLE_PAGE true and no payment password exists, setData skips rendering and sends the
 * user straight into phone validation or binding. onActivityResult then hands that outcome back to
 * the caller and closes the page.
 */
package cn.torsaza.golfmaster.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.activity.ValidationPhoneActivity;
import cn.torsaza.golfmaster.user.beans.AccountInformationBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.ThirdPartyLoginModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.jauker.widget.BadgeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 账户信息页面
 */

public class AccountInformationActivity extends StatActivity {
    private LoadView loadView;
    private TextView binding_phone;
    private LinearLayout ly_third_login_style;
    private LinearLayout ly_no_binding_phone;
    private TextView no_binding_phone;
    private LinearLayout ly_no_set_password;
    private TextView no_set_password;
    private TextView set_password;
    private LinearLayout ly_login_style;
    /**
     * Red dot on the phone row, created in initBadgeView. It shows count 1 while
     * ThirdPartyLoginModel reports no binding and 0 otherwise.
     */
    private BadgeView badgeView;
    /**
     * Latest server result, null until the first request succeeds. It is updated locally after a
     * password is set.
     */
    private AccountInformationBean mAccountInformationBean;
    private ImageView image_binding_phone;
    private TextView third_account;
    /**
     * Read from the intent on each initData call, defaulting to false so the page renders
     * normally.
     */
    private boolean isMiddlePage;


    public final static String INTENT_IS_MIDDLE_PAGE = "isMiddlePage";//为true时，未设置支付密码则直接进入手机验证或绑定流程

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so badgeView already exists here. Re-checking on every
        // return to the page keeps the dot in step with the binding state.
        if (ThirdPartyLoginModel.isBounded(this))
            badgeView.setBadgeCount(0);
        else badgeView.setBadgeCount(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);
        initView();
        initData();
        // Must stay in onCreate so badgeView exists before onResume and onActivityResult set its
        // count.
        initBadgeView();

    }

    private void initData() {
        isMiddlePage = getIntent().getBooleanExtra(INTENT_IS_MIDDLE_PAGE, false);

        loadView.setStatus(LoadView.Status.loading);
        // Tagged with this activity so onStop can cancel it. The user id and token from
        // MyInfoModel identify the account.
        OkGo.<BaseResponse<AccountInformationBean>>get(NetworkConstant.API_URL + "/v10/user/users/bind_info.json")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<AccountInformationBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AccountInformationBean>> response) {
                        // A null data field is not an error here; setData shows the empty state
                        // for it.
                        setData(response.body().data);
                    }

                    @Override
                    public void onNeedLogin() {
                        // An expired session shows the re-login dialog instead of an error view.
                        DialogUtil.resetLoginDialog(AccountInformationActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Prefers the server's message and falls back to the generic server error
                        // text when it is null or empty.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                        // If content is already on screen from an earlier load, a failed refresh
                        // only toasts and keeps that content visible.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }
                });
    }

    private void initView() {
        loadView = findViewById(R.id.loadview);
        ly_third_login_style = findViewById(R.id.ly_third_login_style);
        ly_no_binding_phone = findViewById(R.id.ly_no_binding_phone);
        ly_no_set_password = findViewById(R.id.ly_no_set_password);
        ly_login_style = findViewById(R.id.ly_login_style);
        image_binding_phone = findViewById(R.id.image_binding_phone);
        no_binding_phone = findViewById(R.id.no_binding_phone);
        binding_phone = findViewById(R.id.binding_phone);
        no_set_password = findViewById(R.id.no_set_password);
        set_password = findViewById(R.id.set_password);
        third_account = findViewById(R.id.third_account);

        // Retrying from the error view repeats the whole request, including re-reading the intent
        // flag.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    //第三方登录提示标签
    private void initBadgeView() {
        badgeView = new BadgeView(this);
        // The badge is attached to the phone row label, so it appears next to the binding prompt.
        badgeView.setTargetView(no_binding_phone);
        badgeView.setHeight(15);
        badgeView.setWidth(15);
        badgeView.setBadgeMargin(0, 1, 0, 0);
        badgeView.setBackgroundResource(R.drawable.image_no_binding_phone);
        badgeView.setTextColor(getResources().getColor(R.color.t00c));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pay_password://支付密码
                // Managing the payment password needs a bound phone. Without one, the user is sent
                // to bind first, and the payment screen receives the phone and whether a payment
                // password exists.
                if (mAccountInformationBean.isBind_phone()) {
                    Intent intent = new Intent(this, PayPasswordManagerActivity.class);
                    intent.putExtra("phone", mAccountInformationBean.getPhone());
                    intent.putExtra("has_payment_code", mAccountInformationBean.isHave_hashed_payment_code());
                    startActivity(intent);
                } else {
                    startBindingPhone();
                }
                break;
            case R.id.ly_no_binding_phone:
                startBindingPhone();
                break;
            case R.id.ly_no_set_password:
                changePass();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void startBindingPhone() {
        Intent intent = new Intent();
        intent.setClass(AccountInformationActivity.this, BindingPhoneActivity.class);
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(BindingPhoneActivity.class));
    }

    /**
     * 设置密码
     */
    private void changePass() {
        Intent intent = new Intent();
        intent.setClass(AccountInformationActivity.this, ChangePasswordActivity.class);
        // Passes the current password flag and picks the title from it. For example, have_hash_key
        // false gives the "set password" title, and true gives "change password".
        intent.putExtra("isPass", mAccountInformationBean.isHave_hash_key());
        if (!mAccountInformationBean.isHave_hash_key())
            intent.putExtra("title", getString(R.string.set_pass));
        else
            intent.putExtra("title", getString(R.string.str_change_pass));
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ChangePasswordActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In middle-page mode, any cancelled child closes this page as cancelled before request
        // codes are checked, so the caller learns the flow was abandoned.
        if (isMiddlePage && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Request codes come from RequestCodeUtil per target class, so each branch matches the
        // screen that was started with that class's code.
        if (RequestCodeUtil.getInstance().obtainRequestCode(BindingPhoneActivity.class) == requestCode) {
            if (RESULT_OK == resultCode) {
                // Clears the dot right away, then reloads so the phone and password rows reflect
                // the new binding.
                badgeView.setBadgeCount(0);
                initData();
            }
        } else if (RequestCodeUtil.getInstance().obtainRequestCode(ChangePasswordActivity.class) == requestCode) {
            if (RESULT_OK == resultCode) {
                // Updated locally instead of reloaded: the flag and both labels switch to the
                // change-password wording.
                mAccountInformationBean.setHave_hash_key(true);
                no_set_password.setText(getString(R.string.str_change_pass));
                set_password.setText(getString(R.string.go_change));

            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            // A LoginPassActivity result reloads on success; any other result closes this page.
            if (resultCode == RESULT_OK) {
                initData();
            } else {
                finish();
            }
        } else if (RequestCodeUtil.getInstance().obtainRequestCode(ValidationPhoneActivity.class) == requestCode) {
            // The validation result code and its data go straight back to this page's caller.
            setResult(resultCode, data);
            finish();
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayPasswordManagerActivity.class) && resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * 设置数据
     *
     * @param accountInformationBean
     */
    public void setData(AccountInformationBean accountInformationBean) {
        this.mAccountInformationBean = accountInformationBean;
        if (mAccountInformationBean != null) {
            // Middle-page mode without a payment password redirects without rendering and leaves
            // the loading view up. Validation is used when a phone is bound and binding otherwise,
            // and the result arrives in onActivityResult.
            if (isMiddlePage && !mAccountInformationBean.isHave_hashed_payment_code()) {
                if (mAccountInformationBean.isBind_phone()) {
                    Intent intent = new Intent(this, ValidationPhoneActivity.class);
                    intent.putExtra("phone", mAccountInformationBean.getPhone());
                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ValidationPhoneActivity.class));
                } else {
                    startBindingPhone();
                }
                return;
            }
            loadView.setStatus(LoadView.Status.successed);
            if (mAccountInformationBean.isBind_phone()) {
                no_binding_phone.setText(getString(R.string.phone_number));
                if (mAccountInformationBean.getPhone() != null) {
                    // Expects at least 11 characters, or substring throws. For "12345678901" the
                    // label becomes "123", then the asterisk string, then "8901".
                    binding_phone.setText(mAccountInformationBean.getPhone().substring(0, 3) + getString(R.string.asterisk) + mAccountInformationBean.getPhone().substring(7, 11));
                    binding_phone.setTextColor(getResources().getColor(R.color.C1));
                }
                // A bound number is not rebound from here, so the row is disabled, its arrow
                // hidden, and the password row shown.
                ly_no_binding_phone.setEnabled(false);
                ly_no_set_password.setVisibility(View.VISIBLE);
                image_binding_phone.setVisibility(View.INVISIBLE);
                if (mAccountInformationBean.isHave_hash_key()) {
                    no_set_password.setText(getString(R.string.str_change_pass));
                    set_password.setText(getString(R.string.go_change));
                } else {
                    no_set_password.setText(getString(R.string.no_set_pass));
                    set_password.setText(getString(R.string.go_set));
                }
            } else {
                // Without a phone, the password row is hidden. The third-party section's
                // visibility is decided again just below from the list size.
                ly_third_login_style.setVisibility(View.GONE);
                no_binding_phone.setText(getString(R.string.no_binding_number));
                binding_phone.setText(getString(R.string.go_binding));
                binding_phone.setTextColor(getResources().getColor(R.color.C52));
                image_binding_phone.setVisibility(View.VISIBLE);
                ly_no_set_password.setVisibility(View.GONE);
            }

            if (mAccountInformationBean.getThird_party_login().size() == 0) {
                ly_third_login_style.setVisibility(View.GONE);
            } else {
                ly_third_login_style.setVisibility(View.VISIBLE);
                // Cleared first so a reload does not append duplicate rows. Each entry inflates
                // one row showing the provider text.
                ly_login_style.removeAllViews();
                for (int i = 0; i < mAccountInformationBean.getThird_party_login().size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.include_third_login_bound, null);
                    TextView login_style = view.findViewById(R.id.login_style);
                    login_style.setText(mAccountInformationBean.getThird_party_login().get(i));
                    ly_login_style.addView(view);
                }
            }
        } else {
            // A response with no data shows the empty state.
            loadView.setStatus(LoadView.Status.not_data);
        }
    }

    @Override
    public void onStop() {
        // Cancels this page's pending requests so no callback touches views after the page stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "账户信息";
    }
}
