/*
 * Starts a WeChat Pay checkout. setData shows a non-cancelable loading dialog and posts the
 * category and uuid with the signed-in user's id and token to the wechat_pay endpoint. The server
 * returns a prepared order; its fields are copied into a WeChat SDK PayReq, which is sent through
 * an IWXAPI built with the returned app id. The finish callback dismisses the dialog, and
 * dismissing also cancels any request tagged wechat.
 */
package cn.torsaza.golfmaster.pay.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.torsaza.golfmaster.PushIntentService;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.bean.WechatRetBean;
import cn.torsaza.golfmaster.constants.Constants;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayDialog extends LoadingProgressDialog {

    private static final String TAG_WECHAT = "wechat";
    private static final String TAG = WechatPayDialog.class.getCanonicalName();
    /**
     * Created afresh on each successful response for the app id that response carries; null until
     * then.
     */
    private IWXAPI api;

    private final FragmentActivity context;



    public WechatPayDialog(FragmentActivity context) {
        super(context);
        this.context = context;


    }

    /**
     * Shows the dialog before the request and makes it non-cancelable, so only the finish callback
     * closes it.
     */
    public void setData(String category, String uuid){
        show();
        setCancelable(false);

            OkGo.<BaseResponse<WechatRetBean>>post(NetworkConstant.API_URL + "/v10/property/payments/wechat_pay")
                    .tag(TAG_WECHAT)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_uuid", MyInfoModel.getInstance().getMyId())
                    .params("token", MyInfoModel.getInstance().getToken())
                    .params("category",category)
                    .params("uuid", uuid)
                    .execute(new JsonCallback<BaseResponse<WechatRetBean>>(){


                        @Override
                        public void onSuccess(Response<BaseResponse<WechatRetBean>> response) {
                            WechatRetBean wechatRetBean = response.body().data;
                            // A missing data object shows the data-error toast and sends nothing
                            // to WeChat.
                            if(wechatRetBean!=null){
                                StatActivity.advertisingTime = System.currentTimeMillis();
                                // The returned app id overwrites the shared static
                                // Constants.APP_ID, so any code reading it later sees this order's
                                // id.
                                Constants.APP_ID = wechatRetBean.getAppid();
                                api = WXAPIFactory.createWXAPI(context,
                                        wechatRetBean.getAppid());
                                // Every payment field comes unchanged from the server response,
                                // including the signature; the client computes none of them.
                                PayReq req = new PayReq();
                                req.appId = wechatRetBean.getAppid();
                                req.partnerId =  wechatRetBean.getPartnerid();
                                req.prepayId = wechatRetBean.getPrepayid();
                                req.nonceStr = wechatRetBean.getNoncestr();
                                req.timeStamp = wechatRetBean.getTimestamp();
                                req.packageValue = wechatRetBean.getPackage_value();
                                req.sign = wechatRetBean.getSign();
                                req.extData  = "app data";
                                // The return value of sendReq is ignored, and no payment result is
                                // delivered back to this dialog.
                                api.sendReq(req);
                                // Sets a shared static flag on PushIntentService once the request
                                // has been handed to WeChat.
                                PushIntentService.isRunningBackgroud = true;
                                Log.e("payactivity", "onsuccessed");
                            }else{
                                ToastUtil.show(R.string.tip_data_error);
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
                            // Shows the server message, falling back to the generic server-error
                            // text when the message is empty or null.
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
        // Cancels every OkGo request tagged wechat, including one started by another instance,
        // because the tag is a shared constant.
        OkGo.getInstance().cancelTag(TAG_WECHAT);

    }

}
