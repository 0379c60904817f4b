/*
 * Binds WrapperV1 to a single ProductDetailsBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.ProductDetailsBean;

public class ProductDetailsPojo extends WrapperV1<ProductDetailsBean> {

}
