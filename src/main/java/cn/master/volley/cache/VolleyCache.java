package cn.master.volley.cache;

import cn.master.volley.commons.CacheHelper;

/**
 * CacheHelper的旧名字
 */
public class VolleyCache extends CacheHelper {
}
