/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * REQUEST_FAILED_READ_CACHE: the network first; when it fails and an entry is cached, the entry
 * answers (onCacheSuccess) instead of the failure.
 */
public class RequestFailedCachePolicy<T> extends NoCachePolicy<T> {

    public RequestFailedCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onError(final Response<T> response) {
        if (cacheEntity == null) {
            super.onError(response);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.onCacheSuccess(Response.success(true, cacheEntity.getData(), rawCall, response.getRawResponse()));
                mCallback.onFinish();
            }
        });
    }
}
