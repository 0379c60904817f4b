/*
 * Serves as both Volley listeners for one request. It turns the text or the error body into a
 * Wrapper and reports the outcome to a ResponseHandler, checking success, then expired login, then
 * other failure. TextRequest calls the two-argument onResponse with the cache flag; the plain
 * Volley callback passes isCache false.
 */
package cn.master.volley.models.response.listener;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;

import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.handler.ResponseHandler;

/**
 * 一个Volley请求的应答与错误：解析成Wrapper后，成功交给handler的succeed（data），
 * 登录失效交给needLogin，其他失败交给failed（code与整个Wrapper）。
 * 出错的请求若带有可解析的应答，照样按它分派；否则failed(HTTP状态码或0, null)。
 */
public class ResponseListener<T> implements Response.Listener<String>, Response.ErrorListener {

    private final ResponseHandler<?> handler;
    private final ResponseParser<? extends T> parser;

    public ResponseListener(ResponseHandler<?> handler, ResponseParser<? extends T> parser) {
        this.handler = handler;
        this.parser = parser;
    }

    @Override
    public void onResponse(String response) {
        onResponse(response, false);
    }

    /**
     * @param isCache 应答取自缓存（服务器回答304）
     */
    public void onResponse(String response, boolean isCache) {
        dispatch(response, isCache);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            handler.failed(0, null);
            return;
        }
        // The error body is always decoded as UTF-8, unlike successful bodies, whose charset comes
        // from the headers.
        Wrapper<? extends T> wrapper = parse(new String(response.data, Charset.forName("UTF-8")));
        if (wrapper == null) {
            handler.failed(response.statusCode, null);
        } else {
            // An error status whose body parses as a success envelope still reaches succeed, with
            // isCache false.
            dispatch(wrapper, false);
        }
    }

    private void dispatch(String json, boolean isCache) {
        Wrapper<? extends T> wrapper = parse(json);
        if (wrapper == null) {
            // Unparsable successful text has no status available here, so the code is 0.
            handler.failed(0, null);
        } else {
            dispatch(wrapper, isCache);
        }
    }

    private void dispatch(Wrapper<? extends T> wrapper, boolean isCache) {
        if (wrapper.isSuccess()) {
            handler.succeed(isCache, wrapper.getData());
        } else if (wrapper.isInvalidUser()) {
            handler.needLogin();
        } else {
            handler.failed(wrapper.getCode(), wrapper);
        }
    }

    private Wrapper<? extends T> parse(String json) {
        try {
            return parser.parse(json);
        } catch (Exception e) {
            // Any parse failure, not only IOException, becomes null so callers treat it as no
            // answer.
            e.printStackTrace();
            return null;
        }
    }
}
