/*
 * Binds WrapperV1 to a single PriceDateBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.PriceDateBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class PriceDatePojo extends WrapperV1<PriceDateBean> {
}
