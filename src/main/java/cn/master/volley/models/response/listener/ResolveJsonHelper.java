/*
 * Builds a ResponseParser that maps text onto a given Wrapper subclass with the shared
 * ObjectMapper. Malformed JSON reaches the caller as Jackson's IOException.
 */
package cn.master.volley.models.response.listener;

import java.io.IOException;

import cn.master.volley.commons.JacksonJsonUtil;
import cn.master.volley.models.pojo.Wrapper;

/**
 * 按Wrapper子类生成解析器（Jackson）
 */
public class ResolveJsonHelper {

    public static <W extends Wrapper<T>, T> ResponseParser<T> resolveJson2POJO(final Class<W> clazz) {
        return new ResponseParser<T>() {
            @Override
            public Wrapper<T> parse(String json) throws IOException {
                return JacksonJsonUtil.getObjectMapper().readValue(json, clazz);
            }
        };
    }
}
