/*
 * Binds WrapperV1 to a single OrderBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.OrderBean;
import cn.torsaza.golfmaster.pojo.WrapperV1;

public class OrderPojo extends WrapperV1<OrderBean> {
}
