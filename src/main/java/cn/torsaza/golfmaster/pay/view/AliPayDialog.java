/*
 * Requests an Alipay order string from the server and passes it to the Alipay SDK, showing a
 * non-cancelable loading dialog in the meantime. setData must be called first. It stores the
 * caller's Handler, shows the dialog and posts the request under the "ali" tag. On success,
 * pay_zhifubao runs PayTask.pay on a new thread, then dismisses the dialog through the internal
 * handler and sends the SDK result string to the caller's Handler as message what 1. Every dismiss
 * also cancels pending requests with that tag.
 */
package cn.torsaza.golfmaster.pay.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

public class AliPayDialog extends LoadingProgressDialog {
    private static final String TAG = AliPayDialog.class.getCanonicalName();
    public static final String INTENT_ORDER_UUID = "order_uuid";

    private final FragmentActivity context;
    private Handler mHandler;


    public AliPayDialog(FragmentActivity context) {
        super(context);
        this.context = context;
    }


    /**
     * Created without an explicit Looper, so it binds to the thread that builds the dialog. The
     * pay thread can then post the dismiss back to that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    /*支付宝*/
    private static final String TAG_ALI = "ali";

    public void setData(String pay_type,String order, final Handler mHandler) {
        this.mHandler = mHandler;
        show();
        // Made non-cancelable after showing, so the user cannot back out while the request is in
        // flight.
        setCancelable(false);
        OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v10/property/payments/ali_pay")
                .tag(TAG_ALI)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("category",pay_type)
                .params("uuid",order)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        String info = response.body().data;
                        // Null data shows a data-error toast, and no payment is started.
                        if (info != null) {
                            // Records the current time in StatActivity.advertisingTime just before
                            // the payment call begins.
                            StatActivity.advertisingTime = System.currentTimeMillis();
                            pay_zhifubao(info);
                        } else {
                            ToastUtil.show(R.string.tip_data_error);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(context, false);
                    }

                    @Override
                    public void onError(int errno, String msg) {
                        // An empty server message falls back to the generic server-error string.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after any outcome, so the loading dialog always closes, and the
                        // overridden dismiss also cancels the tagged request.
                        dismiss();
                    }
                });
    }

    public void pay_zhifubao(String info) {
        final String finalInfo = info;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // PayTask.pay blocks until the payment flow returns, which is why it runs on a
                // separate thread rather than the caller's.
                String result = alipay.pay(finalInfo);
                // Dismisses through the constructing thread's handler instead of calling dismiss
                // from this worker thread.
                handler.sendEmptyMessage(0);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // mHandler comes only from setData, so calling pay_zhifubao without it leaves
                // mHandler null here.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels any request still pending under the "ali" tag, so a dismissed dialog gets no
        // later callbacks.
        OkGo.getInstance().cancelTag(TAG_ALI);
    }
}
