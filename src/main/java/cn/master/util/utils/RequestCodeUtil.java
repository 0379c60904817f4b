/*
 * Keeps one process-wide map from key to code, shared by every instance and subclass and guarded
 * by locking on the map.
 */
package cn.master.util.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求码工具：为每个键（Activity类，或者一个字符串如Intent的action）分配一个固定的请求码，
 * 同一个键在进程内总是得到同一个码，不同的键得到不同的码。类与它的类名是同一个键。
 * 码在16位以内，可以用于support库Fragment的startActivityForResult。
 */
public class RequestCodeUtil {

    private static final int FIRST_CODE = 0x1000;
    private static final Map<String, Integer> CODES = new HashMap<>();
    private static final RequestCodeUtil instance = new RequestCodeUtil();

    protected RequestCodeUtil() {
    }

    public static RequestCodeUtil getInstance() {
        return instance;
    }

    /**
     * 取得类对应的请求码，第一次取时分配
     */
    public int obtainRequestCode(Class<?> clazz) {
        return obtainRequestCode(clazz.getName());
    }

    /**
     * 取得字符串对应的请求码，第一次取时分配
     */
    public int obtainRequestCode(String key) {
        synchronized (CODES) {
            Integer code = CODES.get(key);
            if (code == null) {
                // Codes are assigned in order of first request: 0x1000 for the first key, 0x1001
                // for the second, and so on. Entries are never removed, so size only grows and no
                // two keys share a code. Codes stay below 0x10000 while fewer than 0xF000 keys are
                // registered.
                code = FIRST_CODE + CODES.size();
                CODES.put(key, code);
            }
            return code;
        }
    }
}
