/*
 * Binds WrapperV10 to a single YinlianPayBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.YinlianPayBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class YinlianPayPojo extends WrapperV10<YinlianPayBean> {
}
