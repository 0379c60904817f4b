/*
 * Runs a UnionPay checkout. It shows a non-cancelable loading dialog, posts the category and uuid
 * with the signed-in user's id and token to the union_pay endpoint, and passes the returned
 * transmit number and model to the UnionPay SDK's PayActivity. The finish callback dismisses the
 * dialog, and dismissing also cancels any request tagged union.
 */
package cn.torsaza.golfmaster.pay.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.bean.YinlianPayBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayDialog extends LoadingProgressDialog {

    private static final String TAG_UNION = "union";
    private static final String TAG = UnionPayDialog.class.getCanonicalName();

    private final FragmentActivity context;
    public UnionPayDialog(FragmentActivity context) {
        super(context);
        this.context = context;

    }

    public void setData(String category, String uuid){
        show();
        // Made non-cancelable so the user cannot close the dialog while the request runs; only the
        // finish callback closes it.
        setCancelable(false);
            OkGo.<BaseResponse<YinlianPayBean>>post(NetworkConstant.API_URL + "/v10/property/payments/union_pay")
                    .tag(TAG_UNION)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("category",category)
                    .params("uuid", uuid)
                    .execute(new JsonCallback<BaseResponse<YinlianPayBean>>(){

                        @Override
                        public void onSuccess(Response<BaseResponse<YinlianPayBean>> response) {
                            YinlianPayBean wechatRetBean = response.body().data;
                            // A response without a data object counts as a data error rather than
                            // a server error, so it gets the data-error toast.
                            if(wechatRetBean!=null){
                                // Stamps the current time into a shared static field just before
                                // leaving for the payment screen.
                                StatActivity.advertisingTime = System.currentTimeMillis();
                                // Starts the SDK's PayActivity from the stored activity using the
                                // server-issued transmit number and model; no payment result is
                                // handled in this class.
                                UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, wechatRetBean.getTransmitnumber(), wechatRetBean.getModel());
                            }else{
                                ToastUtil.show(R.string.tip_data_error);
                            }
                        }

                        @Override
                        public void onNeedLogin() {
                            DialogUtil.resetLoginDialog(context, false);
                        }

                        @Override public void onFinish() {
                            dismiss();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Prefers the server's message; an empty or null msg falls back to the
                            // generic server-error string.
                            if(TextUtils.isEmpty(msg)){
                                ToastUtil.show(R.string.servererrortips);
                            }else{
                                ToastUtil.show(msg);
                            }
                        }

                    });
    }

    @Override public void dismiss() {
        super.dismiss();
        // Cancels every OkGo request tagged union, including one started by another
        // UnionPayDialog, because the tag is a shared constant.
        OkGo.getInstance().cancelTag(TAG_UNION);
    }

}
