/*
 * Adds create as another way to build a Jackson parser for a Wrapper subclass, delegating with
 * explicit type arguments.
 */
package cn.master.volley.models.http.listener;

import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseParser;

/**
 * ResolveJsonHelper的旧名字
 */
public class ParserFactory extends ResolveJsonHelper {

    public static <W extends Wrapper<T>, T> ResponseParser<T> create(Class<W> clazz) {
        return ResolveJsonHelper.<W, T>resolveJson2POJO(clazz);
    }
}
