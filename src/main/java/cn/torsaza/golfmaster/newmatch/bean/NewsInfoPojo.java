/*
 * Parameterizes WrapperV10 with the headlines package's NewsInfoBean.
 */
package cn.torsaza.golfmaster.newmatch.bean;

import cn.torsaza.golfmaster.headlines.beans.NewsInfoBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class NewsInfoPojo extends WrapperV10<NewsInfoBean> {
}
