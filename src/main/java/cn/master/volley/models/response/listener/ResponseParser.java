/*
 * Turns raw answer text into a Wrapper, throwing IOException on malformed input.
 */
package cn.master.volley.models.response.listener;

import java.io.IOException;

import cn.master.volley.models.pojo.Wrapper;

/**
 * 把应答文本解析成某个Wrapper子类
 */
public interface ResponseParser<T> {

    Wrapper<T> parse(String json) throws IOException;
}
