/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.BitmapCachePolicy;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.cache.policy.MasterCachePolicy;
import com.lzy.okgo.cache.policy.NoCachePolicy;
import com.lzy.okgo.cache.policy.NoneCacheRequestPolicy;
import com.lzy.okgo.cache.policy.RequestFailedCachePolicy;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

/**
 * A request being built: url, tag (for OkGo.cancelTag), cache mode and key, parameters and
 * headers. execute runs it under the policy of its cache mode. The cache key is the url as given,
 * without the parameters, unless set.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected HttpParams params = new HttpParams();
    protected LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected Callback<T> callback;

    public Request(String url) {
        this.url = url;
        // Only the cache mode is copied from OkGo here; OkGo's own Request also takes the common
        // params and headers, retry count and cache time set on OkGo.
        this.cacheMode = OkGo.getInstance().getCacheMode();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public HttpParams getParams() {
        return params;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    /**
     * Runs the request; the callback hears of it on the main thread. The callback's type is not
     * tied to T, because the app chains requests whose T was inferred as Object.
     */
    public void execute(Callback<?> callback) {
        this.callback = (Callback<T>) callback;
        // OkGo's default key is the url with the text parameters appended as a query, so here
        // requests that differ only in their parameters share one cache entry.
        if (cacheKey == null) cacheKey = url;
        CachePolicy<T> policy = createCachePolicy();
        policy.requestAsync(policy.prepareCache(), this.callback);
    }

    private CachePolicy<T> createCachePolicy() {
        switch (cacheMode) {
            case IF_NONE_CACHE_REQUEST:
                return new NoneCacheRequestPolicy<>(this);
            case REQUEST_FAILED_READ_CACHE:
                return new RequestFailedCachePolicy<>(this);
            case BITMAP_CACHE:
                return new BitmapCachePolicy<>(this);
            case MASTER_CACHE:
                return new MasterCachePolicy<>(this);
            // Any other mode gets the network-only policy here; in OkGo, DEFAULT and
            // FIRST_CACHE_THEN_REQUEST each have a policy of their own.
            default:
                return new NoCachePolicy<>(this);
        }
    }

    /** The okhttp call of this request, tagged with its tag. */
    public Call getRawCall() {
        okhttp3.Request.Builder builder = generateRequest(generateRequestBody());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) builder.tag(tag);
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request.Builder generateRequest(RequestBody body);

    /** The url with the text parameters appended as its query. */
    protected String urlWithParams() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    if (query.length() > 0) query.append('&');
                    query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (query.length() == 0) return url;
        if (url.indexOf('?') < 0) return url + '?' + query;
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + '&' + query;
    }
}
