/*
 * Cache policy that always sends the network request and uses the cached entry when the server
 * answers 304 or the request fails. onAnalysisResponse handles a 304: with a cached entry it
 * reports success with the cached data, and without one it removes the cache key and reports a
 * CacheException. onError swaps in the cached data with a MasterException when an entry exists.
 * requestSync applies the same 304 rule synchronously, and the async results are posted to the UI
 * thread.
 */
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.exception.CacheException;
import com.lzy.okgo.exception.MasterException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.Call;

public class MasterCachePolicy<T> extends BaseCachePolicy<T> {
    public MasterCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onSuccess(final Response<T> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MasterCachePolicy.this.mCallback.onFinish();
                MasterCachePolicy.this.mCallback.onSuccess(response);
            }
        });
    }

    @Override
    public void onError(final Response<T> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MasterCachePolicy.this.mCallback.onFinish();
                // An IllegalStateException is passed through unchanged even when a cache entry
                // exists; any other error with a cacheEntity becomes a from-cache error holding
                // the cached data, the raw response and MasterException.NETWORK_ERROR(), so the
                // callback still gets the data.
                if (response.getException() instanceof IllegalStateException) {
                    MasterCachePolicy.this.mCallback.onError(response);
                } else if (MasterCachePolicy.this.cacheEntity != null) {
                    Response<T> error = Response.error(true, MasterCachePolicy.this.cacheEntity.getData(), MasterCachePolicy.this.rawCall, response.getRawResponse(), MasterException.NETWORK_ERROR());
                    MasterCachePolicy.this.mCallback.onError(error);
                } else {
                    MasterCachePolicy.this.mCallback.onError(response);
                }
            }
        });
    }

    @Override
    public boolean onAnalysisResponse(Call call, okhttp3.Response response) {
        if (response.code() != 304) {
            return false;
        }
        // A 304 with nothing cached has no data to serve, so the key is removed and a NON_AND_304
        // error naming that key is posted.
        if (this.cacheEntity == null) {
            final Response error = Response.error(true, call, response, CacheException.NON_AND_304(this.request.getCacheKey()));
            CacheManager.getInstance().remove(this.request.getCacheKey());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MasterCachePolicy.this.mCallback.onFinish();
                    MasterCachePolicy.this.mCallback.onError(error);
                }
            });
        } else {
            final Response success = Response.success(true, this.cacheEntity.getData(), call, response);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MasterCachePolicy.this.mCallback.onFinish();
                    // If the callback throws ClassCastException on the cached data, the entry is
                    // removed and the same response is routed through onError, which posts
                    // onFinish again.
                    try {
                        MasterCachePolicy.this.mCallback.onSuccess(success);
                    } catch (ClassCastException e) {
                        CacheManager.getInstance().remove(MasterCachePolicy.this.request.getCacheKey());
                        MasterCachePolicy.this.onError(success);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public Response<T> requestSync(CacheEntity<T> cacheEntity) {
        try {
            prepareRawCall();
        } catch (Throwable e) {
            return Response.error(false, this.rawCall, null, e);
        }
        Response<T> requestNetworkSync = requestNetworkSync();
        // Returns any unsuccessful response or any code other than 304 as it is; only a successful
        // 304 is replaced by cached data.
        if (!requestNetworkSync.isSuccessful() || requestNetworkSync.code() != 304) {
            return requestNetworkSync;
        }
        // A 304 without an entry yields an error that keeps the raw response and names the cache
        // key.
        if (cacheEntity == null) {
            return Response.error(true, this.rawCall, requestNetworkSync.getRawResponse(), CacheException.NON_AND_304(this.request.getCacheKey()));
        }
        return Response.success(true, cacheEntity.getData(), this.rawCall, requestNetworkSync.getRawResponse());
    }

    @Override
    public void requestAsync(CacheEntity<T> cacheEntity, Callback<T> callback) {
        // The cacheEntity argument is not read here; after onStart the network request always
        // starts unless prepareRawCall throws.
        this.mCallback = callback;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MasterCachePolicy.this.mCallback.onStart(MasterCachePolicy.this.request);
                try {
                    MasterCachePolicy.this.prepareRawCall();
                } catch (Throwable t) {
                    Response<T> error = Response.error(false, MasterCachePolicy.this.rawCall, null, t);
                    MasterCachePolicy.this.mCallback.onError(error);
                    return;
                }
                MasterCachePolicy.this.requestNetworkAsync();
            }
        });
    }
}
