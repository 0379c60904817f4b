/*
 * Binds WrapperV1 to a single ShopOrderDetailBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;

public class ShopOrderDetailPojo extends WrapperV1<ShopOrderDetailBean> {
}
