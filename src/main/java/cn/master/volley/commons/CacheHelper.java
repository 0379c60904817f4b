/*
 * Looks up the cached body stored for a URL, parses it, and returns the data only when the parsed
 * answer reports success.
 */
package cn.master.volley.commons;

import com.android.volley.Cache;

import java.nio.charset.Charset;

import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.listener.ResponseParser;

/**
 * 读取url的GET应答在Volley缓存中的数据
 */
public class CacheHelper {

    /**
     * 缓存的应答解析后是成功的，返回它的data；否则null
     */
    public static <T> T getCache(String url, ResponseParser<T> parser) {
        // The cache read runs on the caller's thread. getRequestQueue throws IllegalStateException
        // before VolleyHelper.init, and that call sits outside the try.
        Cache.Entry entry = VolleyHelper.getRequestQueue().getCache().get(url);
        if (entry == null) return null;
        try {
            Wrapper<T> wrapper = parser.parse(new String(entry.data, Charset.forName("UTF-8")));
            return wrapper != null && wrapper.isSuccess() ? wrapper.getData() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
