/*
 * Cache policy that answers from a cached entry when one exists and goes to the network only
 * without one. The async path decodes the cached bytes into a Bitmap on the UI thread and reports
 * it through onCacheSuccess. onSuccess and onError post onFinish followed by the result to the UI
 * thread, and they use the mCallback that requestAsync sets.
 */
package com.lzy.okgo.cache.policy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class BitmapCachePolicy<T> extends BaseCachePolicy<T> {
    /**
     * Decodes the whole array as an image; a null array throws because its length is read
     * directly.
     */
    public static Bitmap getBitmap(byte[] bArr) {
        return BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
    }

    public BitmapCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onSuccess(final Response<T> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BitmapCachePolicy.this.mCallback.onFinish();
                BitmapCachePolicy.this.mCallback.onSuccess(response);
            }
        });
    }

    @Override
    public void onError(final Response<T> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BitmapCachePolicy.this.mCallback.onFinish();
                BitmapCachePolicy.this.mCallback.onError(response);
            }
        });
    }

    @Override
    public Response<T> requestSync(CacheEntity<T> cacheEntity) {
        Response<T> response = null;
        try {
            prepareRawCall();
        } catch (Throwable e) {
            return Response.error(false, this.rawCall, null, e);
        }
        if (cacheEntity != null) {
            response = Response.success(true, cacheEntity.getData(), this.rawCall, null);
        }
        if (response == null) {
            return requestNetworkSync();
        }
        return response;
    }

    @Override
    public void requestAsync(final CacheEntity<T> cacheEntity, Callback<T> callback) {
        this.mCallback = callback;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cache hit ends the request here with onFinish then onCacheSuccess, and neither
                // onStart nor the network call runs.
                if (cacheEntity != null) {
                    Response<T> response = new Response<>();
                    response.setFromCache(true);
                    // The cached data is cast to byte[] before decoding, so the entry must hold
                    // raw image bytes; the resulting Bitmap is then cast to T.
                    response.setBody((T) BitmapCachePolicy.getBitmap((byte[]) cacheEntity.getData()));
                    response.setRawCall(BitmapCachePolicy.this.rawCall);
                    BitmapCachePolicy.this.mCallback.onFinish();
                    BitmapCachePolicy.this.mCallback.onCacheSuccess(response);
                    return;
                }
                // Cache miss: onStart runs first, then a prepareRawCall failure is reported
                // through onError without onFinish; otherwise the network request starts.
                BitmapCachePolicy.this.mCallback.onStart(BitmapCachePolicy.this.request);
                try {
                    BitmapCachePolicy.this.prepareRawCall();
                } catch (Throwable t) {
                    Response<T> error = Response.error(false, BitmapCachePolicy.this.rawCall, null, t);
                    BitmapCachePolicy.this.mCallback.onError(error);
                    return;
                }
                BitmapCachePolicy.this.requestNetworkAsync();
            }
        });
    }
}
