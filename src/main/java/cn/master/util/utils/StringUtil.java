/*
 * Static string helpers: a null-or-empty test, Base64-to-UTF-8 decoding, and a join with a
 * separator that skips nulls.
 */
package cn.master.util.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * null或者长度为0
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 解码链接参数：参数是UTF-8文本的Base64编码，flags是android.util.Base64的标志（8即URL_SAFE）。
     * null解码为null。
     */
    public static String decode(String str, int flags) {
        if (str == null) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and it is not caught
        // here.
        return new String(Base64.decode(str, flags), UTF_8);
    }

    /**
     * 依次连接数组中的字符串，中间插入separator，null元素跳过
     */
    public static String addString(String[] strings, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String s : strings) {
            if (s == null) continue;
            // The separator is added only once text exists, so {"a", null, "b"} joined with ","
            // gives a,b. A leading empty string adds no separator either.
            if (builder.length() > 0) builder.append(separator);
            builder.append(s);
        }
        return builder.toString();
    }
}
