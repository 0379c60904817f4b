/*
 * Fixes the Wrapper type parameter to NewsInfoBean as a named class.
 */
package cn.torsaza.golfmaster.headlines.beans.pojo;

import cn.torsaza.golfmaster.headlines.beans.NewsInfoBean;
import cn.master.volley.models.pojo.Wrapper;

public class NewsInfoPojo extends Wrapper<NewsInfoBean> {
}
