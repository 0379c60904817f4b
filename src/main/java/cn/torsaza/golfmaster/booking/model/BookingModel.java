/*
 * Static helpers for the booking screens that build request URLs or form parameters, send them and
 * cache a few results. The hotline goes through OkGo into the static hotLine field, which
 * getHotlineCache reads back, so it stays null until a fetch succeeds. The course list, date
 * price, chat and payment calls go through VolleyHelper with a ResponseListener that parses the
 * JSON into the given pojo class and reports to the caller's ResponseHandler. Signed-in state,
 * user id and token come from the MyInfoModel singleton. The last nearby list can be stored as
 * JSON in SharedPreferences and read back when the network fails.
 */
package cn.torsaza.golfmaster.booking.model;

import android.content.Context;

import cn.torsaza.golfmaster.booking.bean.CourseIndexBean;
import cn.torsaza.golfmaster.booking.constants.BookingNetworkConstant;
import cn.torsaza.golfmaster.booking.model.pojo.CourseIndexPojo;
import cn.torsaza.golfmaster.booking.model.pojo.PriceDatePojo;
import cn.torsaza.golfmaster.booking.model.pojo.RongCloudPojo;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.pojo.ObjectWrapperV1;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BookingModel {

    /**
     * Last hotline received; it is written only on a successful fetch, so a failed request keeps
     * the previous value.
     */
    private static String hotLine;

    public static void obtianHotline() {
        GetRequest<BaseResponse<String>> request = OkGo.<BaseResponse<String>>get(NetworkConstant.API_URL + "/v1/booking/hotline")
                .tag("booking/hotline");
        request.execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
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

    private static final String NEAR_COURSE_CACHE = "booking_near_course";

    /**
     * A page of the courses near a point, with the user's own prices when signed in.
     */
    public static void obtainNearCourseList(ResponseHandler handler, double longitude, double latitude, int page, String province) {
        // A null province becomes an empty value; anything else is URL-encoded as UTF-8 so spaces
        // and Chinese names survive the query string, e.g. a space turns into +.
        String provinceName = province == null ? "" : encode(province);
        // Signed-in users get the format that also carries id and token; the argument order must
        // match the placeholders of the chosen constant.
        String url = MyInfoModel.getInstance().isLogin()
                ? String.format(BookingNetworkConstant.API_BOOKING_NEAREST_WITH_TOKEN, longitude, latitude, page, provinceName,
                MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken())
                : String.format(BookingNetworkConstant.API_BOOKING_NEAREST, longitude, latitude, page, provinceName);
        // One listener serves as both the success and the error listener, so both outcomes reach
        // the same handler.
        ResponseListener<CourseIndexBean> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(CourseIndexPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * A page of the courses of a city, with the user's own prices when signed in.
     */
    public static void obtainCourseListByCity(ResponseHandler handler, String cityUuid, int page) {
        String url = MyInfoModel.getInstance().isLogin()
                ? String.format(BookingNetworkConstant.API_BOOKING_BY_CITY_WITH_TOKEN, cityUuid, page,
                MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken())
                : String.format(BookingNetworkConstant.API_BOOKING_BY_CITY, cityUuid, page);
        ResponseListener<CourseIndexBean> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(CourseIndexPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * The lowest price of each day of a course.
     */
    public static void obtainDatesPrice(String uuid, ResponseHandler handler) {
        // Id and token are sent without checking isLogin, unlike the list calls.
        String url = String.format(BookingNetworkConstant.API_BOOKING_DATE_PRICE, uuid,
                MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken());
        ResponseListener<Object> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(PriceDatePojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * The user's chat token and the id of the course service.
     */
    public static void obtainRongCloud(ResponseHandler handler) {
        String url = String.format(BookingNetworkConstant.API_BOOKING_RONG_CLOUD,
                MyInfoModel.getInstance().getMyId(), MyInfoModel.getInstance().getToken());
        ResponseListener<Object> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(RongCloudPojo.class));
        VolleyHelper.get(url, false, listener, listener);
    }

    /**
     * Confirms paying an order with the given total: "confirmed" as balance uses the user's balance,
     * couponUuid the coupon chosen.
     */
    public static void surePay(ResponseHandler handler, String orderUuid, String price, String balance, String couponUuid) {
        // Every value is sent as a string form field, so price and balance reach the server
        // exactly as the caller formatted them.
        Map<String, String> params = new HashMap<>();
        params.put("user_uuid", MyInfoModel.getInstance().getMyId());
        params.put("token", MyInfoModel.getInstance().getToken());
        params.put("order_uuid", orderUuid);
        params.put("price", price);
        params.put("balance", balance);
        params.put("coupon_uuid", couponUuid);
        ResponseListener<Object> listener = new ResponseListener<>(handler, ResolveJsonHelper.resolveJson2POJO(ObjectWrapperV1.class));
        VolleyHelper.post(BookingNetworkConstant.API_BOOKING_SURE_PAY, params, listener, listener);
    }

    /**
     * The last nearby list received, kept for when the network fails; null when there is none.
     */
    public static CourseIndexBean obtainNearCourseCache(Context context) {
        // The preference file and its key share one name; a missing entry reads as null and so
        // gives a null result.
        String json = context.getSharedPreferences(NEAR_COURSE_CACHE, Context.MODE_PRIVATE).getString(NEAR_COURSE_CACHE, null);
        return json == null ? null : new Gson().fromJson(json, CourseIndexBean.class);
    }

    public static void setNearCourseCache(Context context, CourseIndexBean bean) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(NEAR_COURSE_CACHE, Context.MODE_PRIVATE).edit()
                .putString(NEAR_COURSE_CACHE, new Gson().toJson(bean)).apply();
    }

    /**
     * Falls back to the raw value only if UTF-8 were unsupported, and every Java platform must
     * support it, so the catch does not run in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
