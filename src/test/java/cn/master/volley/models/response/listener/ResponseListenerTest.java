/*
 * Robolectric tests of Volley requests going through VolleyHelper into a ResponseListener and then
 * a ResponseHandler. Each request gets a fresh handler tagged "ships". Its succeed, failed and
 * need-login listeners append entries to calls, and the first two also store their data argument.
 * The ApiServer rule is given an answer first, and await() returns only after the request has been
 * answered. Each test then checks the accumulated log and the last data value.
 */
package cn.master.volley.models.response.listener;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.master.volley.commons.CacheHelper;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Volley stack: requests as the app's request models send them (VolleyHelper with a
 * ResponseListener over a ResponseHandler), answered by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: GolfMasterApplication starts Bugly, which keeps the first context for the JVM.
@Config(application = Application.class)
public class ResponseListenerTest {

    /** Like the app's v10 wrappers: success is 200, a bad token means "log in again". */
    public static class ShipsPojo extends Wrapper<ArrayList<Ship>> {
        @Override
        public boolean isSuccess() {
            // Only code 200 counts as success.
            return code == 200;
        }

        @Override
        public boolean isInvalidUser() {
            // Only this exact error text counts as an invalid user.
            return "invalid token".equals(error);
        }
    }

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Keeps entries from every request in one test, in order, so a single comparison checks the
     * whole sequence.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the last value passed to onSucceed or onFailed; onNeedLogin leaves it unchanged.
     */
    private Object data;

    @Before
    public void setUp() {
        // Runs before each test, so the helper is set up with Robolectric's application before any
        // request.
        VolleyHelper.init(RuntimeEnvironment.getApplication());
    }

    private ResponseHandler<ArrayList<Ship>> handler() {
        // The tag passed here starts every logged entry.
        ResponseHandler<ArrayList<Ship>> handler = new ResponseHandler<>("ships");
        handler.setOnSucceedListener(new OnSucceedListener() {
            @Override
            public void onSucceed(String tag, boolean isCache, Object d) {
                calls.add(tag + " succeed" + (isCache ? " cached" : ""));
                data = d;
            }
        });
        handler.setOnFailedListener(new OnFailedListener() {
            @Override
            public void onFailed(String tag, int code, Object d) {
                calls.add(tag + " failed " + code);
                data = d;
            }
        });
        handler.setOnNeedLoginListener(new OnNeedLoginListener() {
            @Override
            public void onNeedLogin(String tag) {
                calls.add(tag + " needLogin");
            }
        });
        return handler;
    }

    private void getShips() {
        // The same listener goes to VolleyHelper twice, once for the success path and once for the
        // error path.
        ResponseListener<ArrayList<Ship>> listener = new ResponseListener<>(handler(), ResolveJsonHelper.resolveJson2POJO(ShipsPojo.class));
        VolleyHelper.get(api.url() + "/v10/shop/ships?token=t1", true, listener, listener);
        // Waits so the listeners have run before the test asserts anything.
        api.await();
    }

    @Test
    public void answerReachesOnSucceedAndIsCached() {
        api.ok("GET", "/v10/shop/ships", "[{\"name\":\"张三\",\"extra\":1}]");
        getShips();
        // The succeed listener receives the parsed list itself, not the wrapper.
        assertEquals("张三", ((ArrayList<Ship>) data).get(0).getName());
        assertEquals("t1", api.last("GET", "/v10/shop/ships").param("token"));
        // the cached copy is readable, and a 304 answers it again
        assertEquals("张三", CacheHelper.getCache(api.url() + "/v10/shop/ships?token=t1",
                ResolveJsonHelper.resolveJson2POJO(ShipsPojo.class)).get(0).getName());
        // The expected log has exactly two entries, so the repeated request is reported once more,
        // with isCache true.
        getShips();
        assertEquals("[ships succeed, ships succeed cached]", calls.toString());
    }

    @Test
    public void failuresReachOnFailedOrOnNeedLogin() {
        api.failed("GET", "/v10/shop/ships", 410, "已失效", "gone");
        getShips();
        // On failure the data is the parsed Wrapper, and its tips carry the message text given to
        // the server.
        assertEquals("已失效", ((Wrapper<?>) data).getTips());
        api.needLogin("GET", "/v10/shop/ships");
        getShips();
        api.answer("GET", "/v10/shop/ships", 500, "");
        getShips();
        // The need-login call leaves data alone, so this null comes from the 500 answer with an
        // empty body.
        assertNull(data);
        assertEquals("[ships failed 410, ships needLogin, ships failed 500]", calls.toString());
    }

    @Test
    public void postSendsTheFormParameters() {
        api.ok("POST", "/v10/shop/ships", "[]");
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "李四");
        ResponseListener<ArrayList<Ship>> listener = new ResponseListener<>(handler(), ResolveJsonHelper.resolveJson2POJO(ShipsPojo.class));
        // Parameters go in a map as form fields; the server's record of the last POST shows them.
        VolleyHelper.post(api.url() + "/v10/shop/ships", params, listener, listener);
        api.await();
        assertEquals("李四", api.last("POST", "/v10/shop/ships").param("name"));
        assertEquals("[ships succeed]", calls.toString());
    }
}
