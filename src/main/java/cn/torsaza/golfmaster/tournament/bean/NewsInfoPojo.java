/*
 * Binds WrapperV10 to one NewsInfoBean, for a single news item.
 */
package cn.torsaza.golfmaster.tournament.bean;

import cn.torsaza.golfmaster.headlines.beans.NewsInfoBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class NewsInfoPojo extends WrapperV10<NewsInfoBean> {
}
