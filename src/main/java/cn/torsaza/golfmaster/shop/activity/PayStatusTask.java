/*
 * Runnable that reloads the current order of a ShopPaymentActivity from the orders endpoint and
 * posts the result to the activity's handler as a PAY_STATUS_LOADED message. Success sends the
 * order from the response body, while an error or a need-login answer sends null, so the handler
 * has to accept null. The request is tagged with the activity, so cancelling that tag also drops
 * it.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Message;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * Loads ShopPaymentActivity's order as the server has it; the order (null when it could not be
 * loaded) reaches the activity's handler as {@link PaymentHandler#PAY_STATUS_LOADED}.
 */
class PayStatusTask implements Runnable {

    private final ShopPaymentActivity activity;

    PayStatusTask(ShopPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no orderDetail, no request is made and no message is sent, so the handler is not
        // notified at all.
        if (activity.orderDetail == null) return;
        // NO_CACHE always asks the server again, so each run reflects the order's latest state.
        // The order uuid goes with the user id and token from MyInfoModel.
        OkGo.<BaseResponse<ShopOrderDetailBean>>get(NetworkConstant.API_URL + "/v3/shop/orders/show")
                .tag(activity)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", activity.orderDetail.getUuid())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ShopOrderDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ShopOrderDetailBean>> response) {
                        send(response.body().data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        send(null);
                    }

                    @Override
                    public void onNeedLogin() {
                        // A login problem is reported to the handler in the same way as an error,
                        // without showing a login dialog.
                        send(null);
                    }
                });
    }

    private void send(ShopOrderDetailBean order) {
        // Message.obtain targets the handler with PAY_STATUS_LOADED as what and the order,
        // possibly null, as obj; sendMessage queues it on the handler's thread.
        activity.handler.sendMessage(Message.obtain(activity.handler, PaymentHandler.PAY_STATUS_LOADED, order));
    }
}
