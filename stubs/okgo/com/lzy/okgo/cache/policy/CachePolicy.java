/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import okhttp3.Call;

/**
 * How one request uses the cache and the network.
 */
public interface CachePolicy<T> {

    /** Delivers a network answer (on the main thread). */
    void onSuccess(Response<T> response);

    /** Delivers a failure (on the main thread). */
    void onError(Response<T> response);

    /** Returns true when the policy has handled this raw answer itself. */
    boolean onAnalysisResponse(Call call, okhttp3.Response response);

    /** Reads the request's cached entry, or null. */
    CacheEntity<T> prepareCache();

    Call prepareRawCall() throws Throwable;

    Response<T> requestSync(CacheEntity<T> cacheEntity);

    void requestAsync(CacheEntity<T> cacheEntity, Callback<T> callback);
}
