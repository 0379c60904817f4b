/*
 * Gives the version-10 response wrapper a single order-details bean as its payload type for JSON
 * parsing.
 */
package cn.torsaza.golfmaster.tourism.bean.Pojo;

import cn.torsaza.golfmaster.pojo.WrapperV10;
import cn.torsaza.golfmaster.tourism.bean.TourismOrderDetailsBean;

public class TourismOrderDetailsPojo extends WrapperV10<TourismOrderDetailsBean> {
}
