/*
 * Pays from the user's in-app wallet. setData shows a non-cancelable loading dialog and posts the
 * category, uuid, user id, token and, when given, a hashed payment code to the wallet_pay
 * endpoint. A true reply is reported through the optional Request listener, while a false or
 * missing reply shows failure toasts. On error the listener is asked first; if it declines, code
 * -1 opens a top-up offer and any other code shows a toast. The finish callback closes the dialog.
 */
package cn.torsaza.golfmaster.pay.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.EventCode;
import cn.torsaza.golfmaster.booking.util.MD5;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.activity.AccountActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class WalletPayDialog extends LoadingProgressDialog {
    private static final String TAG_WALLET = "wallet";
    private static final String TAG = WalletPayDialog.class.getCanonicalName();
    private String pay_method;
    private String uuid;


    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }


    /**
     * Optional listener that may be null, and every use checks for it; the callbacks read this
     * field only when they fire, so it must be set before the response arrives.
     */
    private Request request;
    private final FragmentActivity context;

    public WalletPayDialog(FragmentActivity context) {
        super(context);
        this.context = context;

    }

    public WalletPayDialog setData(String category, String uuid, String payment_code) {
        this.pay_method = category;
        this.uuid = uuid;
        setCancelable(false);
        show();

        HttpParams paramsWallet = new HttpParams();
        // An empty or null payment_code sends no hashed_payment_code parameter; otherwise the
        // code's bytes in the platform default charset are MD5-hashed, so the plain code is never
        // sent.
        if (!TextUtils.isEmpty(payment_code)) {
            paramsWallet.put("hashed_payment_code", MD5.getMessageDigest(payment_code.getBytes()));
        }

        OkGo.<BaseResponse<Boolean>>post(NetworkConstant.API_URL + "/v10/property/payments/wallet_pay")
                .tag(TAG_WALLET)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("category", category)
                .params("uuid", uuid)
                .params(paramsWallet)
                .execute(new JsonCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {
                        Boolean bean = response.body().data;
                        // Both a null and a false payload count as failure, so only an explicit
                        // true reaches the listener.
                        if (bean == null || !bean) {
                            ToastUtil.showTips(R.drawable.tips_error, context.getString(R.string.pay_for_failure));
                            ToastUtil.show(R.string.tip_data_error);
                        } else {
                            // With no listener, a successful payment has no visible effect beyond
                            // the dialog closing.
                            if (request != null) {
                                request.success();
                            }
                        }
                    }


                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(context, false);
                    }

                    @Override
                    public void onFinish() {
                        dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {


                        // The listener gets the wallet tag, code and message first; if it returns
                        // true, the dialog's own error handling is skipped entirely, and if it
                        // returns false, the handling below runs.
                        if (request != null && request.failed(TAG_WALLET, code, msg)) {
                            return;
                        } else {
                            // Code -1 is handled as insufficient balance: an alert offers a
                            // choose-other option, which only closes the alert, or an immediate
                            // top-up.
                            if (code == -1) {
                                new SweetAlertDialog(context)
                                        .setTitleText(context.getString(R.string.tips))
                                        .setContentText(context.getString(R.string.After_the_balance_is_insufficient_prepaid_phone_to_use_again))
                                        .setCancelText(context.getString(R.string.choose_other))
                                        .setConfirmText(context.getString(R.string.prepaid_phone_immediately))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Sets a shared static event code before opening the
                                                // account screen; the request code comes from
                                                // RequestCodeUtil keyed by AccountActivity, so the
                                                // host activity receives the result.
                                                EventCode.event_code = 1;
                                                Intent intent = new Intent(context, AccountActivity.class);
                                                context.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(AccountActivity.class));
                                                sDialog.dismiss();

                                            }
                                        }).show();
                            } else {
                                // Any other code shows the server message, or the generic
                                // server-error text when the message is empty or null.
                                if (TextUtils.isEmpty(msg))
                                    ToastUtil.show(R.string.servererrortips);
                                else
                                    ToastUtil.show(msg);
                            }
                        }
                    }

                });
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Callback contract for callers that want to react to the wallet payment outcome.
     */
    public interface Request {
        /**
         * @return 返回true 代表dialog不用再继续处理
         */
        boolean failed(String tag, int code, Object msg);

        /**
         * Called only when the server returns data equal to true.
         */
        void success();
    }

}
