/*
 * Owns the single process-wide Volley queue and image loader. It turns get/post/put/delete calls
 * into TextRequests that are tagged, marked cacheable and queued. Every public entry point goes
 * through getRequestQueue, so nothing works until init has run. TextRequest decodes the body,
 * remembers whether Volley served it as not-modified, and passes that flag to a ResponseListener;
 * other listeners get plain text. POST never caches, and put and delete carry no tag, so
 * cancelRequest cannot reach them.
 */
package cn.master.volley.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import cn.master.volley.models.response.listener.ResponseListener;

/**
 * 应用共用的Volley请求队列：GET/POST/PUT/DELETE文本请求、缓存、图片加载。
 * 应用启动时调用init(Context)。
 * cache为true的请求把应答存入磁盘缓存（CacheHelper可读），再次请求时带上ETag，
 * 服务器回答304时应答取自缓存（ResponseListener报告isCache为true）。
 */
public class VolleyHelper {

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static Context context;

    /**
     * 用应用的Context建立请求队列；换了Context时重建
     */
    public static synchronized void init(Context ctx) {
        // If getApplicationContext returns null, the given context is used as it is.
        Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        // A repeated init with the same application context returns here without rebuilding
        // anything.
        if (app == context) return;
        // A different context stops the old queue before replacing it; requests still pending
        // there are not moved over.
        if (requestQueue != null) requestQueue.stop();
        context = app;
        requestQueue = Volley.newRequestQueue(app);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) throw new IllegalStateException("VolleyHelper.init(Context) has not been called");
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        // Called only for its init check, so the loader is never returned before init.
        getRequestQueue();
        return imageLoader;
    }

    public static void get(String url, boolean cache, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        get(url, null, cache, listener, errorListener);
    }

    public static void get(String url, Object tag, boolean cache, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // GET sends no body, so params is null.
        add(new TextRequest(Request.Method.GET, url, null, listener, errorListener), tag, cache);
    }

    public static void post(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post(url, null, params, listener, errorListener);
    }

    public static void post(String url, Object tag, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(new TextRequest(Request.Method.POST, url, params, listener, errorListener), tag, false);
    }

    public static void put(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        put(url, false, params, listener, errorListener);
    }

    public static void put(String url, boolean cache, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(new TextRequest(Request.Method.PUT, url, params, listener, errorListener), null, cache);
    }

    public static void delete(String url, boolean cache, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(new TextRequest(Request.Method.DELETE, url, null, listener, errorListener), null, cache);
    }

    /**
     * 丢掉url的缓存
     */
    public static void invalidateCache(String url) {
        // Removing the entry also drops its ETag, so the next cacheable GET is a full fetch.
        getRequestQueue().getCache().remove(url);
    }

    public static void cancelRequest(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    private static void add(TextRequest request, Object tag, boolean cache) {
        if (tag != null) request.setTag(tag);
        // The flag controls both whether the answer is stored and whether later requests are
        // answered from, or revalidated against, that stored entry.
        request.setShouldCache(cache);
        getRequestQueue().add(request);
    }

    /**
     * 文本应答（未声明编码时按UTF-8）；ResponseListener另外得知应答是否取自缓存
     */
    private static class TextRequest extends StringRequest {
        private final Map<String, String> params;
        private final Response.Listener<String> listener;
        /**
         * Written on a network thread in parseNetworkResponse and read on the main thread in
         * deliverResponse, hence volatile.
         */
        private volatile boolean notModified;

        TextRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes these into the body for POST and PUT; null means no body.
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Volley sets notModified when a 304 was answered from the cached entry.
            notModified = response.notModified;
            String text;
            try {
                // The charset comes from the Content-Type header, or UTF-8 if none is declared. An
                // unknown charset name falls back to the platform default.
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                text = new String(response.data);
            }
            // parseCacheHeaders builds the cache entry, including ETag and expiry, that is stored
            // when shouldCache is true.
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            // Only ResponseListener has the two-argument overload, so only it receives the cache
            // flag.
            if (listener instanceof ResponseListener) {
                ((ResponseListener<?>) listener).onResponse(response, notModified);
            } else {
                super.deliverResponse(response);
            }
        }
    }

    /**
     * 内存中的图片缓存，最多占用可用内存的八分之一
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            // The limit is in bytes to match sizeOf; with a maxMemory of 256 MB the cache holds up
            // to 32 MB of bitmaps.
            super((int) (Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
