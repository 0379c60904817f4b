package cn.torsaza.golfmaster.testing;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.CacheManager;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.master.volley.commons.VolleyHelper;
import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the app's server, as the server stand-in (stubs/server) on 127.0.0.1.
 *
 * One stand-in serves the whole test JVM. It starts before any app class loads (StandInListener,
 * registered with Surefire) and sets golfmaster.api.url, so NetworkConstant.API_URL and every
 * url built from it point at it. Use it as a rule; each test starts with no answers, no recorded
 * requests and an empty OkGo cache:
 *
 * <pre>
 * &#64;Rule public final ApiServer api = new ApiServer();
 *
 * api.ok("GET", "/v10/home/splash", "{\"name\":\"ad\"}");    // {"code":200,"data":{...}} (v1 paths: code 10000)
 * api.failed("POST", "/v10/shop/orders", 410, "已失效", "gone"); // {"code":410,"tips":..,"error":..}, HTTP 410
 * api.needLogin("GET", "/v10/user/users/info");             // the server's "log in again" answer
 * api.answer("GET", "/v10/x", 500, "");                     // any status and body
 * ... start the screen / call the app ...
 * api.await();                                              // app requests done, callbacks ran
 * ApiServer.Request sent = api.last("GET", "/v10/home/splash");
 * assertEquals("720", sent.param("width"));                 // query, form body or multipart field
 * </pre>
 *
 * Paths are without the query; one path has one answer whatever its parameters. A path with no
 * answer gets 404, or the file {@code <folder>/METHOD/path.json} after {@link #serveFolder}.
 * {@link #await()} runs the main looper (Robolectric PAUSED looper) until no OkGo or Volley
 * request and no Glide image load is running and no due main-thread task is left; delayed tasks
 * stay for ShadowLooper.idleFor.
 */
public class ApiServer extends ExternalResource {

    private static final long AWAIT_MILLIS = 10000;

    private final Map<String, Object> shared = SharedServer.get();

    @Override
    protected void before() {
        answers().clear();
        requestMaps().clear();
        folder().set(null);
        // The OkGo cache is emptied so an answer cached in one test is not served in the next.
        CacheManager.getInstance().clear();
    }

    /** The url the app is pointed at, e.g. http://127.0.0.1:40123 */
    public String url() {
        return (String) shared.get("url");
    }

    public void answer(String method, String path, int status, String body) {
        // The key is method, space, path, e.g. "GET /v10/x"; a later answer for the same key
        // replaces the earlier one.
        answers().put(method + " " + path, new Object[]{status, body});
    }

    /** A success answer with this data (JSON); the success code is 10000 on /v1/ paths, else 200. */
    public void ok(String method, String path, String dataJson) {
        // E.g. ok("GET", "/v1/a", "[]") gives {"code":10000,"data":[]}; "/v10/..." does not start
        // with "/v1/", so it gets code 200.
        answer(method, path, 200, "{\"code\":" + (path.startsWith("/v1/") ? 10000 : 200) + ",\"data\":" + dataJson + "}");
    }

    /** A failure answer; a code from 400 to 599 is also the HTTP status, others come with 200. */
    public void failed(String method, String path, int code, String tips, String error) {
        // E.g. code 410 comes with HTTP 410, code 30001 with HTTP 200; a null tips or error
        // becomes JSON null.
        answer(method, path, code >= 400 && code < 600 ? code : 200,
                "{\"code\":" + code + ",\"tips\":" + quote(tips) + ",\"error\":" + quote(error) + "}");
    }

    /** The "signed-in user is not valid" answer: code 20002 on /v1/ paths, else error "invalid token". */
    public void needLogin(String method, String path) {
        if (path.startsWith("/v1/")) {
            failed(method, path, 20002, "请重新登录", null);
        } else {
            failed(method, path, 401, "请重新登录", "invalid token");
        }
    }

    /** Paths with no answer are served from {@code <folder>/METHOD/path.json}. */
    public void serveFolder(File folder) {
        folder().set(folder);
    }

    /** The requests got in this test, oldest first. */
    public List<Request> requests() {
        List<Request> list = new ArrayList<>();
        // Copied under the list's lock so a request recorded meanwhile does not disturb the loop.
        synchronized (requestMaps()) {
            for (Map<String, Object> map : requestMaps()) list.add(new Request(map));
        }
        return list;
    }

    /** The last request to this method and path; fails the test if there was none. */
    public Request last(String method, String path) {
        List<Request> list = requests();
        // Searched from the newest, so a repeated request yields its latest form.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).method.equals(method) && list.get(i).path.equals(path)) return list.get(i);
        }
        throw new AssertionError("no " + method + " " + path + " among " + list);
    }

    /**
     * Runs the main looper until the app's requests (OkGo and Volley) and image loads (Glide) have
     * finished and their callbacks have run.
     */
    public void await() {
        // An always-true condition leaves only requests, image loads and due tasks to decide.
        awaitUntil(() -> true);
    }

    /**
     * Runs the main looper, as {@link #await()}, until done also holds: for an answer that comes from a
     * thread of the app's own (a payment SDK called on a new thread) rather than from a request.
     */
    public void awaitUntil(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + AWAIT_MILLIS;
        while (true) {
            // Idle first, so callbacks of finished requests run before the checks; such a callback
            // may start a new request.
            main.idle();
            // All three must hold in one round: no work running, no due main-thread task, and the
            // caller's condition.
            if (running() == 0 && main.isIdle() && done.getAsBoolean()) return;
            // After 10 s the test fails instead of waiting on a request that never ends.
            if (System.currentTimeMillis() > end) throw new AssertionError("requests still running or not done after " + AWAIT_MILLIS + " ms");
            try {
                // The sleep lets the HTTP and loader threads move on between rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int running() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Queued calls count too: a call waiting for a free dispatcher slot has not yet started.
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() + volleyRunning() + glideLoading();
    }

    /** Glide's loads not yet finished (Glide 3.7 keeps each in its engine's jobs until its result reaches the main thread). */
    private static int glideLoading() {
        try {
            // The fields are private, so they are read by reflection; "glide" stays null until
            // Glide is first used, which means no loads.
            Field glideField = Glide.class.getDeclaredField("glide");
            glideField.setAccessible(true);
            Object glide = glideField.get(null);
            if (glide == null) return 0;
            Field engineField = Glide.class.getDeclaredField("engine");
            engineField.setAccessible(true);
            Object engine = engineField.get(glide);
            Field jobs = engine.getClass().getDeclaredField("jobs");
            jobs.setAccessible(true);
            return ((Map<?, ?>) jobs.get(engine)).size();
        } catch (ReflectiveOperationException e) {
            // A Glide whose fields differ from these names fails here rather than counting as
            // idle.
            throw new AssertionError(e);
        }
    }

    /** Volley's requests not yet finished (a request finishes after its delivery on the main thread). */
    private static int volleyRunning() {
        RequestQueue queue;
        try {
            // Before Volley is initialised getRequestQueue throws IllegalStateException, and there
            // can be no Volley request yet.
            queue = VolleyHelper.getRequestQueue();
        } catch (IllegalStateException notInitialised) {
            return 0;
        }
        try {
            Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            Set<?> current = (Set<?>) field.get(queue);
            // Volley changes this set under its own lock, so the size is read under the same lock.
            synchronized (current) {
                return current.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One request the stand-in got. */
    public static final class Request {
        public final String method;
        public final String path;
        /** raw query, or null */
        public final String query;
        public final String body;
        private final Map<String, List<String>> headers;

        @SuppressWarnings("unchecked")
        Request(Map<String, Object> map) {
            method = (String) map.get("method");
            path = (String) map.get("path");
            query = (String) map.get("query");
            body = (String) map.get("body");
            headers = (Map<String, List<String>>) map.get("headers");
        }

        /** The first value of a header, or null. */
        public String header(String name) {
            // Header names are looked up in lower case, so "Content-Type" finds "content-type".
            List<String> values = headers.get(name.toLowerCase());
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** A parameter from the query, a form body, or a text part of a multipart body; or null. */
        public String param(String name) {
            // The query comes first; the body is read only when the query lacks the name and the
            // content type is multipart or form.
            String value = formParam(query, name);
            if (value == null && body != null) {
                String type = header("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    value = multipartParam(name);
                } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    value = formParam(body, name);
                }
            }
            return value;
        }

        private static String formParam(String form, String name) {
            if (form == null) return null;
            try {
                for (String pair : form.split("&")) {
                    int eq = pair.indexOf('=');
                    // A pair without '=' counts as present with an empty value, e.g. "a=1&b" gives
                    // "" for b.
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
            return null;
        }

        private String multipartParam(String name) {
            String marker = "name=\"" + name + "\"";
            int at = body.indexOf(marker);
            if (at < 0) return null;
            // A part's value starts after the blank line that ends its headers (4 characters) and
            // runs to the next "\r\n--" boundary line.
            int start = body.indexOf("\r\n\r\n", at) + 4;
            int end = body.indexOf("\r\n--", start);
            return body.substring(start, end);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object[]> answers() {
        return (Map<String, Object[]>) shared.get("answers");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> requestMaps() {
        return (List<Map<String, Object>>) shared.get("requests");
    }

    @SuppressWarnings("unchecked")
    private AtomicReference<File> folder() {
        return (AtomicReference<File>) shared.get("folder");
    }

    private static String quote(String text) {
        if (text == null) return "null";
        // Backslashes are escaped before quotes, else the backslash added before a quote would be
        // doubled.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
