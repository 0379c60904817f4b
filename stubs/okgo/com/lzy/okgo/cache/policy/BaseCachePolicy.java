/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * What every policy shares: reading the cache, making the okhttp call, running it, converting
 * and caching the answer, and posting to the main thread. A 404 or 5xx answer is a failure;
 * other answers are converted by the request's callback.
 */
public abstract class BaseCachePolicy<T> implements CachePolicy<T> {

    protected Request<T, ? extends Request> request;
    protected volatile Call rawCall;
    protected Callback<T> mCallback;
    protected CacheEntity<T> cacheEntity;
    private boolean executed;

    public BaseCachePolicy(Request<T, ? extends Request> request) {
        this.request = request;
    }

    @Override
    public boolean onAnalysisResponse(Call call, okhttp3.Response response) {
        return false;
    }

    @Override
    public CacheEntity<T> prepareCache() {
        if (request.getCacheMode() == CacheMode.NO_CACHE) {
            return null;
        }
        cacheEntity = CacheManager.getInstance().get(request.getCacheKey());
        // MASTER_CACHE asks the server whether the cached answer is still current.
        if (cacheEntity != null && request.getCacheMode() == CacheMode.MASTER_CACHE) {
            if (cacheEntity.getETag() != null) request.headers("If-None-Match", cacheEntity.getETag());
            if (cacheEntity.getLastModified() != null) request.headers("If-Modified-Since", cacheEntity.getLastModified());
        }
        return cacheEntity;
    }

    @Override
    public synchronized Call prepareRawCall() throws Throwable {
        if (executed) throw HttpException.COMMON("Already executed!");
        executed = true;
        rawCall = request.getRawCall();
        return rawCall;
    }

    protected Response<T> requestNetworkSync() {
        okhttp3.Response response = null;
        try {
            response = rawCall.execute();
            int code = response.code();
            if (code == 404 || code >= 500) {
                return Response.error(false, rawCall, response, HttpException.NET_ERROR());
            }
            if (code == 304) {
                return Response.success(false, null, rawCall, response);
            }
            return Response.success(false, convert(response), rawCall, response);
        } catch (Throwable e) {
            return Response.error(false, rawCall, response, e);
        }
    }

    protected void requestNetworkAsync() {
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled request calls back no more.
                if (call.isCanceled()) return;
                // Unlike OkGo, a timed-out request is not retried before it fails.
                onError(Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    onError(Response.<T>error(false, call, response, HttpException.NET_ERROR()));
                    return;
                }
                if (onAnalysisResponse(call, response)) return;
                try {
                    T body = convert(response);
                    onSuccess(Response.success(false, body, call, response));
                } catch (Throwable e) {
                    onError(Response.<T>error(false, call, response, e));
                }
            }
        });
    }

    /**
     * Converts the answer with the request's callback and caches the result. BITMAP_CACHE keeps
     * the raw bytes (BitmapCachePolicy decodes them), every other caching mode the converted data.
     */
    private T convert(okhttp3.Response response) throws Throwable {
        if (request.getCacheMode() == CacheMode.BITMAP_CACHE) {
            ResponseBody raw = response.body();
            byte[] bytes = raw.bytes();
            T body = request.getCallback().convertResponse(
                    response.newBuilder().body(ResponseBody.create(raw.contentType(), bytes)).build());
            saveCache(response, bytes);
            return body;
        }
        T body = request.getCallback().convertResponse(response);
        saveCache(response, body);
        return body;
    }

    @SuppressWarnings("unchecked")
    private void saveCache(okhttp3.Response response, Object data) {
        if (request.getCacheMode() == CacheMode.NO_CACHE || data == null) return;
        CacheManager.getInstance().replace(request.getCacheKey(),
                new CacheEntity<>(request.getCacheKey(), (T) data, response.header("ETag"), response.header("Last-Modified")));
    }

    /** Runs on the main thread, unless the request was cancelled meanwhile. */
    protected void runOnUiThread(final Runnable run) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                Call call = rawCall;
                if (call != null && call.isCanceled()) return;
                run.run();
            }
        });
    }
}
