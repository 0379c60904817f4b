/*
 * Binds WrapperV1 to a single OrderDetailsBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class OrderDetailsPojo extends WrapperV1<OrderDetailsBean> {
}
