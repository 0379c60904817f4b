/*
 * Runs the wallet screen: it loads the user's balance, notes and recharge packages, then creates a
 * recharge order for a chosen package and hands it to the payment screen. Startup either fetches
 * the wallet or, if not logged in, opens the login screen and fetches only after it returns
 * RESULT_OK. Package taps need a bound phone. A package item posts recharge_create and passes the
 * returned amount and uuid to PayActivity, while a null item opens OtherAmountActivity. Successful
 * payments are posted on EventBus, and receiveEvent then reloads the wallet or finishes with
 * RESULT_OK depending on the event code. Requests are tagged with the activity and cancelled in
 * onStop.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.base.EventBusActivity;
import cn.torsaza.golfmaster.beans.Event;
import cn.torsaza.golfmaster.beans.EventCode;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.user.adapter.RechargeAdapter;
import cn.torsaza.golfmaster.user.beans.AccountWalletsBean;
import cn.torsaza.golfmaster.user.beans.RechargeBean;
import cn.torsaza.golfmaster.user.beans.RechargeCreateBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的钱包
 */

public class AccountActivity extends EventBusActivity {

    private static final String TAG = "AccountActivity";

    /**
     * 活动uuid
     */
    public static final String INTENT_ACTIVITY_UUID = "activity_uuid";

    private TextView tv_balance;

    private TextView tv_member_describe;

    /**
     * Moves from loading to successed after the first data; it shows network_error only while
     * nothing has loaded yet. Its reload button fetches the wallet again.
     */
    private LoadView loadView;


    private StillGridView gridView;

    /**
     * Holds the packages and the selected position; onItemClick reads items back through
     * gridView.getAdapter().
     */
    private RechargeAdapter adapter;

    /**
     * 数据
     */
    private AccountWalletsBean accountWalletsBean;


    /**
     * 活动uuid
     */
    private String activity_uuid;


    /**
     * Progress dialog shown while recharge_create runs. The onFinish of both requests dismisses it
     * if it is showing, so a wallet reload finishing first can close it too.
     */
    private Dialog submitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout);
        MobclickAgent.onEvent(this, "balance");
        initView();
        // initData decides between fetching the wallet and sending the user to log in.
        initData();
    }

    private void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_member_describe = (TextView) findViewById(R.id.tv_member_describe);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the wallet fetch, which puts the view back into loading.
                initAccountWallets();
            }
        });
        gridView = (StillGridView) findViewById(R.id.gridView);
        adapter = new RechargeAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MobclickAgent.onEvent(AccountActivity.this, "balance_amount");

                // Recharging needs a phone on the profile. Without one, the user is sent to bind a
                // phone and the tapped item is not acted on.
                if (TextUtils.isEmpty(MyInfoModel.getInstance().getAll().getPhone())) {
                    Intent intent = new Intent(AccountActivity.this, BindingPhoneActivity.class);
                    startActivity(intent);
                } else {
                    // Qualified with the outer class because a bare onItemClick(position) would
                    // resolve to the listener's own onItemClick, which takes four arguments.
                    AccountActivity.this.onItemClick(position);
                }

            }
        });
        loadView.setStatus(LoadView.Status.loading);
    }

    private void onItemClick(int position) {
        // A null item opens the amount-entry screen only once wallet data exists. That screen gets
        // the caller's extras, including any activity uuid, plus the wallet's image, phone and
        // balance.
        Object object = gridView.getAdapter().getItem(position);
        if (object == null && accountWalletsBean != null) {
            Intent intent = new Intent(this, OtherAmountActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("wattelsimage",accountWalletsBean.getImage());
            intent.putExtra("wattelsphone",accountWalletsBean.getPhone());
            intent.putExtra("wattelsaccount",accountWalletsBean.getBalance());
            // The request code comes from RequestCodeUtil for the target class and is matched the
            // same way in onActivityResult.
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(OtherAmountActivity.class));
        } else if (object instanceof RechargeBean) {
            RechargeBean bean = (RechargeBean) object;
            // The selection is highlighted at once, but an order is created only after the wallet
            // has loaded; before that, a tap just moves the highlight.
            adapter.setSelectPosition(position);
            if (accountWalletsBean != null) {
                initRechargeCreate(bean.getPrice());
            }
        }
    }

    private void initData() {
        // The intent extra is read first. When the intent carries data, the query parameter
        // replaces it, so a URI without activity_uuid leaves the field null even if the extra was
        // set. A non-empty value is passed through StringUtil.decode.
        activity_uuid = getIntent().getStringExtra(INTENT_ACTIVITY_UUID);
        //外部启动
        if (getIntent().getData() != null) {
            //h5直接跳转本页面
            activity_uuid = getIntent().getData().getQueryParameter("activity_uuid");
            if (!TextUtils.isEmpty(activity_uuid)) {
                activity_uuid = StringUtil.decode(activity_uuid, 8);
            }
        }

            if (MyInfoModel.getInstance().isLogin()) {
                initAccountWallets();
            } else {
                startActivityForResult(new Intent(this, LoginPassActivity.class),
                        RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }

    }

    /**
     * 充值接口
     *
     * @param amount 金额
     */
    private void initRechargeCreate(String amount) {
        // Shown before the POST and dismissed in onFinish whether the request succeeds or fails.
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();
        // Invitation code read from the application meta-data key INVITATION_CODE, falling back to
        // "10" when the key is absent.
        String invitation_code = PackageUtil.readMetaDataFromApplication(GolfMasterApplication.getContext(), "INVITATION_CODE", "10");
        // NO_CACHE makes each order creation go to the server instead of being answered from a
        // stored response.
        OkGo.<BaseResponse<RechargeCreateBean>>post(
                NetworkConstant.API_URL + "/v10/property/wallets/recharge_create")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("amount", amount)
                .params("invitation_code", invitation_code)
                .params("actitity_uuid", activity_uuid)
                .execute(new JsonCallback<BaseResponse<RechargeCreateBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<RechargeCreateBean>> response) {
                        // The pay intent keeps the caller's extras and adds pay_method "recharge"
                        // plus the server's amount and order uuid. Its result comes back to
                        // onActivityResult.
                        RechargeCreateBean rechargeCreateBean = response.body().data;
                        Intent intent = new Intent();
                        intent.setClass(AccountActivity.this, PayActivity.class);
                        intent.putExtras(getIntent());
                        intent.putExtra("pay_method", "recharge");
                        intent.putExtra("price", rechargeCreateBean.getAmount());
                        intent.putExtra("uuid", rechargeCreateBean.getUuid());
                        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(AccountActivity.this,true);
                    }

                    @Override
                    public void onError(int statusCode, String messages) {
                        // The server's message is preferred, and a generic server-error string is
                        // used when it is empty.
                        if (!TextUtils.isEmpty(messages)) {
                            ToastUtil.show(messages);
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取钱包信息
     */
    private void initAccountWallets() {
        // Shows loading on every call, including reloads triggered by events.
        loadView.setStatus(LoadView.Status.loading);
        OkGo.<BaseResponse<AccountWalletsBean>>get(
                NetworkConstant.API_URL + "/v10/property/wallets")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<AccountWalletsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AccountWalletsBean>> response) {
                        // A cached response is dropped once wallet data exists, so it cannot
                        // overwrite newer data; it is used only to fill an empty screen.
                        if (response.isFromCache() && accountWalletsBean != null) {
                            return;
                        }
                        loadView.setStatus(LoadView.Status.successed);
                        // Null data still marks the view successed but leaves the balance, notes
                        // and grid unchanged.
                        accountWalletsBean = response.body().data;

                        if (accountWalletsBean != null) {
                            // Two decimals with grouping; for example, a balance of 1234.5 shows
                            // as "1,234.50".
                            DecimalFormat df = new DecimalFormat("#,##0.00");
                            tv_balance.setText(df.format(accountWalletsBean.getBalance()));
                            tv_member_describe.setText(accountWalletsBean.getMatters_needing_attention());
                            // Passes the packages together with the isShow_other flag, which the
                            // adapter receives alongside the list.
                            adapter.setDatas(accountWalletsBean.getRecharge_packages(), accountWalletsBean.isShow_other());
                        }


                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(AccountActivity.this,true);
                    }

                    @Override
                    public void onError(int statusCode, String messages) {
                        if (!TextUtils.isEmpty(messages)) {
                            ToastUtil.show(messages);
                        } else {
                            ToastUtil.show(getString(R.string.servererrortips));
                        }
                        // Content already shown is kept on later failures, and the error view
                        // appears only if nothing has loaded yet.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (submitDialog != null && submitDialog.isShowing()) {
                            submitDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // payment_details opens the bill web page in ActivitiesActivity, with the user id and
        // token in the URL. Any other id is passed to the base class.
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.payment_details:
                //点击账单
                Map<String, String> map = new HashMap<>();
                map.put("button", "余额_账单");
                MobclickAgent.onEvent(this, "my", map);
                Intent intent = new Intent(this, ActivitiesActivity.class);
                String url = String.format("https://h5app.example/masterClub/home/index.html#/bill?user_uuid=%1$s&token=%2$s",
                        MyInfoModel.getInstance().getMyId(),
                        MyInfoModel.getInstance().getToken());
                intent.putExtra("web_url", url);
                startActivity(intent);

                break;
            default:
                super.onClick(v);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After login, RESULT_OK fetches the wallet and any other result closes the screen, since
        // it needs a logged-in user.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                initAccountWallets();
            } else {
                finish();
            }
        }
        // A package payment and an amount entered on OtherAmountActivity both post the same event
        // on success. This activity receives it in receiveEvent, and other subscribers do as well.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class)) {
            if (resultCode == RESULT_OK) {
                //支付成功
                EventBus.getDefault().post(new Event<Object>(EventCode.event_code));
            }
        }
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(OtherAmountActivity.class)) {
            if (resultCode == RESULT_OK) {
                //支付成功
                EventBus.getDefault().post(new Event<Object>(EventCode.event_code));
            }
        }
    }

    @Override
    public void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Any code other than 1 reloads the wallet; code 1 returns RESULT_OK to the caller and
        // closes the screen.
        if(event.getCode() != 1){
            initAccountWallets();
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onStop() {
        // Cancels in-flight wallet and recharge requests tagged with this activity. A request
        // dropped here is not retried when the screen comes back.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }


    @Override
    public String getPageName() {
        return "账户页面";
    }

    @Override
    public boolean isRegisterEventBus() {
        // Opts in to EventBus so the payment events reach receiveEvent.
        return true;
    }
}
