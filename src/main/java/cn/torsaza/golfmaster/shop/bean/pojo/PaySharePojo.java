/*
 * Binds WrapperV1 to a single PayShareBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.PayShareBean;

public class PaySharePojo extends WrapperV1<PayShareBean> {

}
