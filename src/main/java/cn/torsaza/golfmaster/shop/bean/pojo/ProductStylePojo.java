/*
 * Binds WrapperV1 to a single ProductStyleBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;

public class ProductStylePojo extends WrapperV1<ProductStyleBean> {}
