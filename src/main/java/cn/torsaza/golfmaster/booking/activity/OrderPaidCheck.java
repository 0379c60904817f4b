package cn.torsaza.golfmaster.booking.activity;

import android.os.Handler;
import android.os.Message;

import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * Loads a booking order and hands it to a handler as message {@code what}, obj the order (null
 * when it could not be loaded). Shared by the background steps of the old pay screens.
 */
final class OrderPaidCheck {

    private OrderPaidCheck() {
    }

    /**
     * The request is tagged with the handler, so cancelling that tag cancels it. Success, error
     * and a login demand each send exactly one message with the given what.
     */
    static void load(String orderUuid, final Handler handler, final int what) {
        OkGo.<BaseResponse<OrderDetailsBean>>get(NetworkConstant.API_URL + "/v11/booking/orders")
                .tag(handler)
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("order_uuid", orderUuid)
                .execute(new JsonCallback<BaseResponse<OrderDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<OrderDetailsBean>> response) {
                        // data may itself be null. Receivers test obj with instanceof, so a null
                        // reads as not loaded.
                        handler.sendMessage(Message.obtain(handler, what, response.body().data));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        handler.sendMessage(Message.obtain(handler, what, null));
                    }

                    @Override
                    public void onNeedLogin() {
                        // A need for login is reported as not loaded. No login dialog is shown
                        // from here.
                        handler.sendMessage(Message.obtain(handler, what, null));
                    }
                });
    }

    /** An order is paid once it no longer asks for payment. */
    static boolean isPaid(Object order) {
        // A null obj, or an object of another type, is never taken as paid.
        return order instanceof OrderDetailsBean && !((OrderDetailsBean) order).isPayable();
    }
}
