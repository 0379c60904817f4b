/*
 * Binds WrapperV10 to a single WechatRetBean as a named concrete type.
 */
package cn.torsaza.golfmaster.booking.model.pojo;

import cn.torsaza.golfmaster.booking.bean.WechatRetBean;
import cn.torsaza.golfmaster.pojo.WrapperV10;

public class WechatPayPojo extends WrapperV10<WechatRetBean> {
}
