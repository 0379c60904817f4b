/*
 * Exposes the shared request-code table under older method names. Its own singleton is a separate
 * object, but every code comes from RequestCodeUtil's static map, so both classes give the same
 * key the same code.
 */
package cn.master.util.common;

import cn.master.util.utils.RequestCodeUtil;

/**
 * RequestCodeUtil的旧名字，与它共用同一张请求码表
 */
public class ActivityCodeManager extends RequestCodeUtil {

    private static final ActivityCodeManager instance = new ActivityCodeManager();

    public static ActivityCodeManager getInstance() {
        return instance;
    }

    public int getRequestCode(Class<?> clazz) {
        return obtainRequestCode(clazz);
    }

    /**
     * 字符串键（如Intent的action）的请求码
     */
    public int getRequestCode(String key) {
        return obtainRequestCode(key);
    }

    /**
     * Same as getRequestCode(Class); a class and its name map to one code.
     */
    public int getCode(Class<?> clazz) {
        return obtainRequestCode(clazz);
    }
}
