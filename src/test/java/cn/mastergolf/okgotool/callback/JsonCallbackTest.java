/*
 * Robolectric tests of OkGo requests whose JsonCallback turns the JSON answer into a BaseResponse.
 * loadShips sends a GET carrying two query parameters and a chosen cache mode, logs each callback
 * into calls and stores the body's data in ships. Each test sets the ApiServer answer first, then
 * calls api.await() so the callbacks have run before the log is compared. Success, onError,
 * onNeedLogin and onFinish all append to the one shared log.
 */
package cn.mastergolf.okgotool.callback;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.mastergolf.okgotool.model.BaseResponse;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The OkGo stack: the address list request as AddressesActivity.loadDate builds it, answered by
 * the server stand-in, reaching the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: GolfMasterApplication starts Bugly, which keeps the first context for the JVM.
@Config(application = Application.class)
public class JsonCallbackTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Collects entries across all loads in a test, so its order shows the order of the callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    private ArrayList<Ship> ships;

    private void loadShips(CacheMode mode) {
        OkGo.<BaseResponse<ArrayList<Ship>>>get(api.url() + "/v1/shop/ships")
                .tag(this)
                .cacheMode(mode)
                .params("user_uuid", "u1")
                .params("token", "t1")
                .execute(new JsonCallback<BaseResponse<ArrayList<Ship>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<Ship>>> response) {
                        // Keeps only the data part of the BaseResponse, the list the callback's
                        // type names.
                        ships = response.body().data;
                        calls.add("success" + (response.isFromCache() ? " cached" : ""));
                    }

                    @Override
                    public void onNeedLogin() {
                        calls.add("needLogin");
                    }

                    @Override
                    public void onError(int code, String message) {
                        calls.add("error " + code + " " + message);
                    }

                    @Override
                    public void onFinish() {
                        // In every expected log each request ends with one finish entry, whether
                        // it succeeded, failed or needed a login.
                        calls.add("finish");
                    }
                });
        api.await();
    }

    @Test
    public void answerIsParsedIntoTheNamedType() {
        // The answer is only the data array; the test expects it to reach onSuccess as
        // BaseResponse.data.
        api.ok("GET", "/v1/shop/ships", "[{\"uuid\":\"s1\",\"name\":\"张三\",\"is_default\":true}]");
        loadShips(CacheMode.NO_CACHE);
        assertEquals("[success, finish]", calls.toString());
        assertEquals("张三", ships.get(0).getName());
        ApiServer.Request sent = api.last("GET", "/v1/shop/ships");
        assertEquals("u1", sent.param("user_uuid"));
        assertEquals("t1", sent.param("token"));
    }

    @Test
    public void failedAnswersReachOnErrorOrOnNeedLogin() {
        // The business code and tip text given here are expected back in onError as its code and
        // message.
        api.failed("GET", "/v1/shop/ships", 80015, "地址不存在", null);
        loadShips(CacheMode.NO_CACHE);
        api.needLogin("GET", "/v1/shop/ships");
        loadShips(CacheMode.NO_CACHE);
        // A 500 with an empty body reaches onError with the HTTP status and a null message.
        api.answer("GET", "/v1/shop/ships", 500, "");
        loadShips(CacheMode.NO_CACHE);
        assertEquals("[error 80015 地址不存在, finish, needLogin, finish, error 500 null, finish]", calls.toString());
    }

    @Test
    public void onFailedGetsTheWholeAnswer() {
        api.failed("POST", "/v10/betting/rounds", 400, "已选", "The player have chose");
        final List<BaseResponse> failed = new ArrayList<>();
        // This overrides onFailed, which receives the whole BaseResponse and not just a code and a
        // message.
        OkGo.<BaseResponse<String>>post(api.url() + "/v10/betting/rounds").execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
            }

            @Override
            public void onFailed(BaseResponse response) {
                failed.add(response);
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNeedLogin() {
            }
        });
        api.await();
        // The error field carries the fourth argument given to failed(), and code carries the
        // third.
        assertEquals("The player have chose", failed.get(0).error);
        assertEquals(400, failed.get(0).code);
    }

    @Test
    public void masterCacheAnswersTheCachedDataOn304AndOnFailure() {
        api.ok("GET", "/v1/shop/ships", "[{\"name\":\"张三\"}]");
        // This first load fills the cache that the next two loads read.
        loadShips(CacheMode.MASTER_CACHE);
        // Clearing ships shows that the next load fills it again.
        ships = null;
        loadShips(CacheMode.MASTER_CACHE);
        // The repeat request carries an If-None-Match header, so it is an HTTP conditional request
        // based on the cached copy.
        assertTrue(api.last("GET", "/v1/shop/ships").header("If-None-Match") != null);
        assertEquals("张三", ships.get(0).getName());
        ships = null;
        api.answer("GET", "/v1/shop/ships", 500, "");
        loadShips(CacheMode.MASTER_CACHE);
        // Even after the 500, ships holds the cached list again.
        assertEquals("张三", ships.get(0).getName());
        // The log shows three finish entries, one per load, and three successes, with the two
        // later ones marked as coming from the cache.
        assertEquals("[finish, success, finish, success cached, finish, success cached]", calls.toString());
    }
}
