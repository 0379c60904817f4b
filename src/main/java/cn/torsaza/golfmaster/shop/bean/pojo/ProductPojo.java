/*
 * Binds WrapperV1 to a list of ProductBean entries as its payload.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.ProductBean;

import java.util.ArrayList;

public class ProductPojo extends WrapperV1<ArrayList<ProductBean>> {
}
