/*
 * Lets the user type a custom recharge amount and turns it into a recharge order that is then paid
 * in PayActivity. onCreate reads the wallet image, phone and balance from the launching intent,
 * and the text watcher enables the submit button only while the input passes isCanClick. A submit
 * click posts the last valid amount to the recharge_create endpoint. A non-null order opens
 * PayActivity with this screen's extras forwarded. A successful payment result is passed back to
 * the caller and the screen closes; a successful login result re-sends the order.
 */
package cn.torsaza.golfmaster.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.user.beans.RechargeCreateBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PackageUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.ZeroUtils;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 其他金额
 */

public class OtherAmountActivity extends StatActivity {
    public static final String TAG = "OtherAmountActivity";
    public static final String WALLETSIMAGE = "wattelsimage";
    public static final String WALLETSPHONE = "wattelsphone";
    public static final String WALLETSACCOUNT = "wattelsaccount";
    private EditText edit_account;
    private ImageView imageView;
    private TextView tel_phone, accout;
    private Button btn_sumbit;
    private Dialog submitDialog;
    private ImageView image_cancel;

    /**
     * Filled from the double extra, which falls back to 0 when the caller did not supply it.
     */
    private Double wattelsaccount;
    private String wattelsphone, wattelsimage;
    /**
     * The last amount that passed isCanClick; it is what the submit button sends.
     */
    private boolean canClick;
    private String price;

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_amount);
        wattelsimage = getIntent().getStringExtra(WALLETSIMAGE);
        wattelsphone = getIntent().getStringExtra(WALLETSPHONE);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        wattelsaccount = getIntent().getDoubleExtra(WALLETSACCOUNT, 0);
        initView();
        initData();
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.imageView);
        image_cancel = (ImageView) findViewById(R.id.image_cancel);

        edit_account = (EditText) findViewById(R.id.edit_account);
        edit_account.addTextChangedListener(textWatcher);
        tel_phone = (TextView) findViewById(R.id.tel_phone);
        accout = (TextView) findViewById(R.id.accout);

        btn_sumbit = (Button) findViewById(R.id.btn_submit);
        // Starts disabled so nothing can be submitted until the watcher sees a valid amount.
        btn_sumbit.setEnabled(false);
    }

    private void initData() {
        GlideImageLoader.create(imageView).loadCircleImage(wattelsimage, R.drawable.image_default_user_circle);

        tel_phone.setText(wattelsphone);
        // The balance goes through String.valueOf(double) first, so 12 arrives here as "12.0"
        // before ZeroUtils.ObtainZero formats it.
        accout.setText(ZeroUtils.ObtainZero(String.valueOf(wattelsaccount)));
    }

    /**
     * 金额输入框输入监听
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断输入是否合法
            if (isCanClick(s.toString())) {
                // price changes only on valid input, so after an invalid edit it still holds the
                // previous valid amount while the button stays disabled.
                price = s.toString();
                btn_sumbit.setEnabled(true);
            } else {
                if (!TextUtils.isEmpty(price)) {
                    btn_sumbit.setEnabled(false);
                } else {
                    btn_sumbit.setEnabled(false);
                }
            }
            // The clear icon shows whenever the box has any text, valid or not.
            if (s.length() > 0) {
                image_cancel.setVisibility(View.VISIBLE);
            } else {
                image_cancel.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 判断输入的金额是否合法
     */
    private boolean isCanClick(String input) {
        // Accepts a whole number with no leading zero ("15"), the same with one or two decimals
        // ("15.5", "15.25"), or zero with one or two decimals ("0.05"); "0", "015" and "1.234" are
        // rejected.
        String budget = "^(([1-9]\\d{0,99})|([1-9]\\d{0,99}\\.\\d{1,2}|0\\.\\d{1,2}))$";
        Pattern budgetPattern = Pattern.compile(budget);
        Matcher budgetMatcher = budgetPattern.matcher(input);
        if (budgetMatcher.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_submit:
                // Sends price, the last amount the watcher accepted, not a fresh read of the text
                // box.
                initRechargeCreate(price);
                break;
            case R.id.image_cancel:
                // Setting empty text also fires the watcher, which disables the button and hides
                // the icon.
                edit_account.setText("");
                image_cancel.setVisibility(View.GONE);
                edit_account.requestFocus();//获取焦点
                findViewById(R.id.btn_submit).setEnabled(false);
                break;
            case R.id.image_left:
                finish();
                break;
        }
    }

    // 充值生成订单
    private void initRechargeCreate(String price) {
        // The progress dialog stays up until onFinish dismisses it, whatever the outcome.
        submitDialog = DialogUtil.createProgressDialog(this);
        submitDialog.show();
        String user_uuid = MyInfoModel.getInstance().getMyId();
        String token = MyInfoModel.getInstance().getToken();
        // Falls back to "10" when the application meta-data has no INVITATION_CODE entry.
        String invitation_code = PackageUtil.readMetaDataFromApplication(GolfMasterApplication.getContext(), "INVITATION_CODE", "10");
        OkGo.<BaseResponse<RechargeCreateBean>>post(NetworkConstant.API_URL + "/v10/property/wallets/recharge_create")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", user_uuid)
                .params("token", token)
                .params("amount", price)
                .params("invitation_code", invitation_code)
                .params("actitity_uuid", getIntent().getStringExtra("activity_uuid"))
                .execute(new JsonCallback<BaseResponse<RechargeCreateBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<RechargeCreateBean>> response) {

                        RechargeCreateBean object = response.body().data;
                        // With a null data payload nothing happens beyond dismissing the dialog.
                        if (object != null) {
                            Intent intent = new Intent();
                            intent.setClass(OtherAmountActivity.this, PayActivity.class);
                            // All extras from the launching intent are forwarded, so PayActivity
                            // also receives the wallet values and activity_uuid.
                            intent.putExtras(OtherAmountActivity.this.getIntent());
                            intent.putExtra("pay_method", "recharge");
                            // The amount sent to PayActivity is the one the server returns, not
                            // the locally typed one.
                            intent.putExtra("price", object.getAmount());
                            intent.putExtra("uuid", object.getUuid());
                            // The request code comes from RequestCodeUtil keyed by PayActivity, so
                            // onActivityResult can recognise the reply by asking for the same key.
                            OtherAmountActivity.this.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class));

                        }

                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(OtherAmountActivity.this, false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(msg);
                        } else {
                            // An empty server message falls back to the generic server-error
                            // string.
                            ToastUtil.show(OtherAmountActivity.this.getString(R.string.servererrortips));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the order is sent again using the box's current text.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                initRechargeCreate(edit_account.getText().toString());
            }
        }

        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(PayActivity.class)) {
            if (resultCode == RESULT_OK) {
                // A successful payment is reported to the caller as RESULT_OK, and this screen
                // then closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any recharge request still running under this activity's tag, so its callbacks do
        // not arrive after the screen stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        return "其他金额";
    }
}
