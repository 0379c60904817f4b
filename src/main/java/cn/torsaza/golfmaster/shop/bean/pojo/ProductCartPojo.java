/*
 * Binds WrapperV1 to a single ProductCartBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.ProductCartBean;

public class ProductCartPojo extends WrapperV1<ProductCartBean> {

}
