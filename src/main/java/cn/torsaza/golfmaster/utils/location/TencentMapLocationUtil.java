/*
 * Caches one location result fetched over HTTP with OkGo in static fields shared by every caller.
 * Callers use obtainTencentMapLocation, which serves the stored result while it is under five
 * minutes old and otherwise runs obtainLocation. The request's callback updates the stored
 * location and refresh time, then notifies the listener.
 */
package cn.torsaza.golfmaster.utils.location;

import cn.mastergolf.okgotool.callback.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class TencentMapLocationUtil {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long VALID_TIME = 5 * 60 * 1000;
    // The host comes from a setting (a system property, default the map service), so runs and tests point it at this machine.
    private static final String server_location_api = System.getProperty("golfmaster.location.url", "http://apis.map.qq.com") + "/ws/location/v1/ip?key=YOUR_TENCENT_MAP_KEY";
    private static TencentMapLocation location;
    /**
     * Starts at 0, so the first call always finds the cache expired: currentTimeMillis minus 0 is
     * far above 300000. Only a successful response with a non-null result updates it.
     */
    private static long locationRefreshTime;

    /**
     * Status 0 with a non-null result stores the body and stamps the time. Status 0 with a null
     * result keeps the old location and time but still notifies. A non-zero status or an error
     * sets location to null without touching the time. After that, a call within five minutes of
     * the last success skips the request, and with location null it notifies nothing.
     */
    private static void obtainLocation(final TencentMapListener listener) {
        OkGo.<TencentMapLocation>get(server_location_api)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new JsonCallback<TencentMapLocation>() {
                    @Override
                    public void onSuccess(Response<TencentMapLocation> response) {
                        if (response.body().getStatus() == 0) {
                            if (response.body().getResult() != null) {
                                location = response.body();
                                locationRefreshTime = System.currentTimeMillis();
                            }
                        } else {
                            location = null;
                        }
                        listener.refreshLocation(location);
                    }

                    @Override
                    public void onError(int code, String message) {
                        location = null;
                        listener.refreshLocation(location);
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    public static void obtainTencentMapLocation(TencentMapListener listener){
        // Example: with the last refresh at t = 1000000, a call at t = 1200000 is 200000 ms later,
        // so it reuses the cache. A call at t = 1400000 is 400000 ms later, so it requests again.
        // Inside the valid window a null location means no callback at all.
        if (System.currentTimeMillis() - locationRefreshTime > VALID_TIME) {
            //需要请求服务器获取定位
            obtainLocation(listener);
        } else {
            //定位还在有效期
            if (location != null) {
                listener.refreshLocation(location);
            }
        }
    }

    public interface TencentMapListener{
        void refreshLocation(TencentMapLocation location);
    }

}
