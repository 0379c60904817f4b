/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * IF_NONE_CACHE_REQUEST: a cached entry answers (onCacheSuccess) without the network; with none
 * the network is asked.
 */
public class NoneCacheRequestPolicy<T> extends NoCachePolicy<T> {

    public NoneCacheRequestPolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public Response<T> requestSync(CacheEntity<T> cacheEntity) {
        if (cacheEntity != null) {
            return Response.success(true, cacheEntity.getData(), rawCall, null);
        }
        return super.requestSync(null);
    }

    @Override
    public void requestAsync(final CacheEntity<T> cacheEntity, Callback<T> callback) {
        if (cacheEntity == null) {
            super.requestAsync(null, callback);
            return;
        }
        mCallback = callback;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.onStart(request);
                mCallback.onCacheSuccess(Response.success(true, cacheEntity.getData(), rawCall, null));
                mCallback.onFinish();
            }
        });
    }
}
