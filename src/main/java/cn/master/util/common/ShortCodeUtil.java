/*
 * Adds isEmpty as an alias of isNullOrEmpty and inherits everything else from StringUtil.
 */
package cn.master.util.common;

import cn.master.util.utils.StringUtil;

/**
 * StringUtil的旧名字：decode相同，isEmpty即isNullOrEmpty
 */
public class ShortCodeUtil extends StringUtil {

    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }
}
