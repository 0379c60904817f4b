package cn.torsaza.golfmaster.booking.model;

import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class BookingModel {

    /**
     * Stays null until the first request succeeds, and then keeps the last value received.
     */
    private static String hotLine;

    public static void obtianHotline() {
        // The tag lets OkGo cancel this request by tag.
        GetRequest<BaseResponse<String>> request = OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v1/booking/hotline")
                .tag("booking/hotline");
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // Errors and need-login leave the cached value unchanged.
                hotLine = response.body().data;
            }

            @Override
            public void onError(int code, String error) { }

            @Override
            public void onNeedLogin() { }
        });
    }

    public static String getHotlineCache() {
        return hotLine;
    }
}
