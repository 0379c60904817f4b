/*
 * Binds WrapperV1 to a list of ShopOrderDetailBean entries; ShopOrderDetailPojo carries a single
 * one.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;

import java.util.ArrayList;

public class ShopOrderDetailListPojo extends WrapperV1<ArrayList<ShopOrderDetailBean>> {
}
