/*
 * Fixes WrapperV1's type argument to Ship as one concrete class.
 */
package cn.torsaza.golfmaster.shop.model;

import cn.torsaza.golfmaster.pojo.WrapperV1;
import cn.torsaza.golfmaster.shop.bean.Ship;

public class ShipPojo extends WrapperV1<Ship> {
}
