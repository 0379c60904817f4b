/*
 * Two-level bitmap lookup keyed by URL: getCacheBitmap checks the in-memory LruCache first, then
 * decodes bytes stored by OkGo's CacheManager and copies the result into memory so the next hit
 * skips decoding. Nothing is downloaded here; entries reach memory only through putCacheBitmap or
 * that fallback.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.db.CacheManager;

/**
 * 图片缓存：内存中的 LruCache（最多占可用内存的八分之一，MyVolley 加载的图片放在这里），
 * 内存中没有时读 OkGo 以 CacheMode.BITMAP_CACHE 下载时存下的图片（如启动页下载的广告图）。
 */
public class CacheUtil {

    private static CacheUtil instance;

    /**
     * Capacity and sizeOf are both in bytes, so the limit is an eighth of the heap cap; e.g. a 256
     * MB maxMemory allows 32 MB of bitmaps before least recently used ones are evicted.
     */
    private final LruCache<String, Bitmap> bitmapLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private CacheUtil() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized CacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    public LruCache<String, Bitmap> getBitmapLruCache() {
        return bitmapLruCache;
    }

    public void putCacheBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            bitmapLruCache.put(url, bitmap);
        }
    }

    /**
     * 已缓存的图片，没有时为 null（不下载）
     */
    public Bitmap getCacheBitmap(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = bitmapLruCache.get(url);
        if (bitmap == null) {
            CacheEntity<Object> entity = CacheManager.getInstance().get(url);
            // Only byte-array data is decoded; if decoding yields null, putCacheBitmap skips it
            // and null is returned.
            if (entity != null && entity.getData() instanceof byte[]) {
                byte[] bytes = (byte[]) entity.getData();
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                putCacheBitmap(url, bitmap);
            }
        }
        return bitmap;
    }
}
