/*
 * Binds WrapperV1 to a single CartBean as its payload type.
 */
package cn.torsaza.golfmaster.shop.bean.pojo;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.CartBean;

public class CartPojo extends WrapperV1<CartBean> {

}
